/*
 * Wraps an Android Bitmap as a BitmapSurface and records its format. It can also keep a mutable
 * copy of the bitmap. recycle frees both, and after that neither bitmap may be drawn.
 */
package com.pellania.game.android;

import android.graphics.Bitmap;

import com.pellania.graphics.BitmapConfig;
import com.pellania.graphics.BitmapSurface;

public class BitmapImage implements BitmapSurface {
	public Bitmap bitmap;
	BitmapConfig format;
	public Bitmap copy = null;

	public BitmapImage(Bitmap bitmap, BitmapConfig format, boolean createCopy) {
		this.bitmap = bitmap;
		this.format = format;
		if(createCopy) {
			// The copy is always mutable ARGB_8888, whatever format the source bitmap has.
			copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void recycle() {
		bitmap.recycle();
		if(copy != null) {
			copy.recycle();
		}
	}
}
