/*
 * Holds package-wide static slots for button, background and icon bitmaps and a Scalable; each is
 * null until assigned.
 */
package com.evlenor.addtexttophoto;

import com.pellania.graphics.BitmapSurface;
import com.pellania.graphics.Scalable;

public class EditorStyles {

	public static BitmapSurface buttons;
	public static BitmapSurface buttons2;
	public static BitmapSurface buttonBackground;
	public static BitmapSurface rotateIcon;
	public static BitmapSurface miniIcons;
	public static BitmapSurface menuIcon;
	public static Scalable click;
	
}
