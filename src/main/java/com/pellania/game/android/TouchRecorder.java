package com.pellania.game.android;

import android.view.MotionEvent;
import android.view.View;

import com.pellania.graphics.TouchInput;
import com.pellania.graphics.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Records touches from one view as pooled TouchPoint objects, using a double buffer. onTouch and
 * drainEvents synchronize on the recorder. onTouch appends each press, move, release or cancel to
 * queued, with coordinates offset and scaled when scaling is enabled. drainEvents returns the
 * previous batch's points to the pool and moves queued into pending. It returns pending, so the
 * list and its points stay valid only until the next drainEvents call.
 */
public class TouchRecorder implements TouchInput{
	List pending = new ArrayList();
	List queued = new ArrayList();
	ObjectPool pool;
	float scaleX;
	float scaleY;
	int offsetX;
	int offsetY;
	boolean pressed;
	int lastX;
	int lastY;
	boolean scaleEnabled = true;

	public TouchRecorder(View view, float scaleX, float scaleY, int dx, int dy){
		EventFactory factory = new EventFactory(this);
		// The pool is built with 100 TouchPoint objects created by the factory.
		pool = new ObjectPool(factory,100);
		view.setOnTouchListener(this);
		this.scaleX  = scaleX;
		this.scaleY  = scaleY;
		this.offsetX = dx;
		this.offsetY = dy;
		
	}

	@Override
	public synchronized boolean onTouch(View view, MotionEvent event) {
		TouchPoint touchEvent = (TouchPoint)pool.obtain();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Action codes: 0 for press, 2 for move, 1 for release or cancel. Other MotionEvent
			// actions, such as a second finger, are not recorded.
			touchEvent.action = 0;
			pressed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			touchEvent.action = 2;
			pressed = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchEvent.action = 1;
			pressed = false;
			break;
		default:
			// Unrecorded actions hand the pooled point straight back, so nothing leaks from the
			// pool.
			pool.release(touchEvent);
			return true;
		}
		if(scaleEnabled){
			// The offset is subtracted before scaling: with offsetX 10 and scaleX 0.5, a raw x of
			// 110 gives (110-10)*0.5 = 50.
			touchEvent.x = lastX = (int) ((event.getX() - offsetX) * scaleX);
			touchEvent.y = lastY = (int) ((event.getY() - offsetY) * scaleY);			
		}
		else{
			touchEvent.x = lastX = (int) event.getX();
			touchEvent.y = lastY = (int) event.getY();
		}
		queued.add(touchEvent);
		return true;
	}     

	@Override
	public List drainEvents() {
		synchronized (this) {
			int len = pending.size();
			for (int i = 0; i < len; i++)
				pool.release(pending.get(i));
			pending.clear();

			pending.addAll(queued);
			queued.clear();

			// The same list object is returned on every call.
			return pending;
		}
	}

	@Override
	public void setScaleEnabled(boolean enableScale) {
		scaleEnabled = enableScale;		
	}
}
