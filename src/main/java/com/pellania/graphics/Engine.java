/*
 * Gives access to input, drawing, sound loading, images, screen switching and strings.
 */
package com.pellania.graphics;

public interface Engine{
	StrokeBuffer getTouchHandler();
	Painter getGraphics();
	FontProvider getSound();
	BitmapSurface getImage();
	void setScreen(Layer layer);
	String getString(int id);
}
