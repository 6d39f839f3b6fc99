/*
 * One recorded touch: its action code, its position and a pointer id.
 */
package com.pellania.graphics;

public class TouchPoint {
	public int action;
	public int x;
	public int y;
	public int pointerId;
}
