/*
 * Wraps an Android Bitmap, its size, and a way to recycle it.
 */
package com.pellania.graphics;

import android.graphics.Bitmap;

public interface BitmapSurface {
	void recycle();
	int getWidth();
	Bitmap getBitmap();
	int getHeight();
}
