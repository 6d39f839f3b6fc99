/*
 * Builds a new object whenever ObjectPool has none to hand out. Callers cast the result to the
 * type they expect.
 */
package com.pellania.game.android;

public interface ObjectFactory {
	public Object create();
}
