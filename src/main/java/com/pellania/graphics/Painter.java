package com.pellania.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pellania.game.android.GameView;

/**
 * Drawing operations used by screens. loadImage takes the BitmapConfig to decode with.
 */
public interface Painter {
	BitmapSurface loadImage(String fileName, BitmapConfig argb8888, boolean second);
	void drawImage(BitmapSurface assets, int i, int j, int width, int height, int x, int y, int width2,
			boolean bmpSelector);
	void fillColor(int color, boolean initialLayer);
	void drawCenteredText(String string, int i, int j, int size, int height, int width,
						  int color, boolean gdx);
	void setBackgroundBitmap(Bitmap bitmap);
	void drawSelectionFrame(Canvas canvas);
	void drawHandles(Canvas canvas, GameView gameView);
}
