/*
 * Drawing interface. It loads images as BitmapSurface in a requested BitmapConfig, draws
 * sub-rectangles with alpha, fills with a color, and centers text within a box. It can also set a
 * background bitmap and draw a selection frame and handles on a Canvas.
 */
package com.pellania.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pellania.game.android.GameView;

public interface Painter {
	BitmapSurface loadImage(String path, BitmapConfig requestedConfig, boolean createCopy);
	void drawImage(BitmapSurface image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight, int alpha,
			boolean onCanvas);
	void fillColor(int color, boolean onCanvas);
	void drawCenteredText(String text, int x1, int x2, int y1, int y2,
						  int color, int size, boolean onCanvas);
	void setBackgroundBitmap(Bitmap bitmap);
	void drawSelectionFrame(Canvas canvas);
	void drawHandles(Canvas canvas, GameView gameView);
}
