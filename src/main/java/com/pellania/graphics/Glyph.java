package com.pellania.graphics;

/**
 * One key event: the character typed, the action (0 down, 1 up) and the key code.
 */
public class Glyph {

	public char symbol;
	public int action;
	public int keyCode;
	
}
