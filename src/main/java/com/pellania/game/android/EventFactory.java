/*
 * Object factory that TouchRecorder's pool uses to create fresh TouchPoint instances.
 */
package com.pellania.game.android;

import com.pellania.graphics.TouchPoint;

class EventFactory implements ObjectFactory {
	final TouchRecorder recorder;
	EventFactory(TouchRecorder recorder){
		this.recorder = recorder;
	}
    @Override
    public Object create() {
        return createEvent();
    }

    public TouchPoint createEvent() {
        return new TouchPoint();
    }
}
