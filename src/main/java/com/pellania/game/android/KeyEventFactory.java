/*
 * Supplies new Glyph objects to KeyInput's ObjectPool whenever the pool has none left to reuse.
 */
package com.pellania.game.android;

import com.pellania.graphics.Glyph;

class KeyEventFactory implements ObjectFactory  {
	final KeyInput keyInput;

	KeyEventFactory(KeyInput keyInput) {
		this.keyInput = keyInput;
	}

	@Override
	public Object create() {
		return createEvent();
	}

	public Glyph createEvent() {
		return new Glyph();
	}
}
