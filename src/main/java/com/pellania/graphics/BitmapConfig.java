/*
 * Pixel formats a caller may request when loading an image through Painter.
 */
package com.pellania.graphics;

public enum BitmapConfig {
	ARGB8888,
	ARGB4444,
	RGB565;
}
