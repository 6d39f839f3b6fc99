package com.pellania.graphics;

/**
 * One character together with the x and y where it is drawn.
 */
public class Glyph {

	public char symbol;
	public int x;
	public int y;
	
}
