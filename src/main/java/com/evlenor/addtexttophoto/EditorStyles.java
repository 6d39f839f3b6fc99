package com.evlenor.addtexttophoto;

import com.pellania.graphics.BitmapSurface;
import com.pellania.graphics.Scalable;

/**
 * Static slots shared by every user of the class. They start null.
 */
public class EditorStyles {

	public static BitmapSurface defaultStyle1;
	public static BitmapSurface defaultStyle2;
	public static BitmapSurface defaultStyle3;
	public static BitmapSurface defaultStyle4;
	public static BitmapSurface defaultStyle5;
	public static BitmapSurface defaultStyle6;
	public static Scalable defaultStyle7;
	
}
