/*
 * Supplies new TouchPoint objects to TouchInput's ObjectPool whenever the pool has none to reuse.
 * The TouchInput reference is only stored.
 */
package com.pellania.game.android;

import com.pellania.graphics.TouchPoint;

class TouchEventFactory implements ObjectFactory  {
    final TouchInput touchInput;

    TouchEventFactory(TouchInput touchInput) {
        this.touchInput = touchInput;
    }

    @Override
	public Object create() {
        return createEvent();
    }

    public TouchPoint createEvent() {
        return new TouchPoint();
    }
}
