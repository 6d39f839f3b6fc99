/*
 * Turns touches on a view into pooled TouchPoint events. onTouch runs on the UI thread and appends
 * to newEvents. drainEvents returns the previously handed-out points to the pool and moves the new
 * events into the list it returns. Both methods synchronize on this, so the lists are never
 * changed at the same time. While scaling is enabled, coordinates are (raw − offset) × scale;
 * otherwise they are raw.
 */
package com.pellania.game.android;

import android.view.MotionEvent;
import android.view.View;

import com.pellania.graphics.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Records touches as pooled TouchPoint objects. action is 0 for down, 1 for up or cancel and 2 for
 * move, and pointerId holds the pointer id.
 */
public class TouchInput implements com.pellania.graphics.TouchInput {

	boolean enabled = true;
	float scaleX;
	float scaleY;
	int offsetX;
	int offsetY;
    ObjectPool eventPool;

	@SuppressWarnings("rawtypes")
	List readyEvents;
    @SuppressWarnings("rawtypes")
	List newEvents;
    /**
     * These arrays are indexed by pointer id, so ids must stay below 20.
     */
    boolean[] pointerDown = new boolean[20];
    int[] pointerX = new int[20];
    int[] pointerY = new int[20];

    @SuppressWarnings("rawtypes")
	public TouchInput( View view, float scaleX, float scaleY, int offsetX, int offsetY) {
        readyEvents = new ArrayList();
        newEvents = new ArrayList();
        TouchEventFactory touchEventFactory = new TouchEventFactory(this);
        eventPool = new ObjectPool(touchEventFactory, 100);
        view.setOnTouchListener(this);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @SuppressWarnings("unchecked")
    @Override
	public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            // The low byte gives the kind of action. For POINTER_DOWN and POINTER_UP, the bits
            // under ACTION_POINTER_ID_MASK give the index of the pointer that changed, and
            // getPointerId turns that index into the pointer's stable id.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            int pointerId = event.getPointerId(pointerIndex);
            switch (action) {
            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:
	            	TouchPoint touch = (TouchPoint) eventPool.obtain();
	                touch.action = 0;
	                touch.pointerId = pointerId;
	                if(enabled) {
	                    // With offsetX 40 and scaleX 0.5, a raw x of 240 gives (240 − 40) × 0.5 =
	                    // 100. The int cast truncates toward zero.
	                    touch.x = pointerX[pointerId] = (int)((event.getX(pointerIndex) - offsetX) * scaleX);
	                    touch.y = pointerY[pointerId] = (int)((event.getY(pointerIndex) - offsetY) * scaleY);
	                } else {
	                    touch.x = pointerX[pointerId] = (int) event.getX(pointerIndex);
	                    touch.y = pointerY[pointerId] = (int) event.getY(pointerIndex);
                }
	                pointerDown[pointerId] = true;
	                newEvents.add(touch);
	                break;
	            case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			// Cancel is recorded as an up with action 1, and it also clears pointerDown.
			case MotionEvent.ACTION_CANCEL:
	                touch = (TouchPoint) eventPool.obtain();
	                touch.action = 1;
	                touch.pointerId = pointerId;
	                if(enabled) {
	                    touch.x = pointerX[pointerId] = (int)((event.getX(pointerIndex) - offsetX) * scaleX);
	                    touch.y = pointerY[pointerId] = (int)((event.getY(pointerIndex) - offsetY) * scaleY);
                } else {
	                    touch.x = pointerX[pointerId] = (int) event.getX(pointerIndex);
	                    touch.y = pointerY[pointerId] = (int) event.getY(pointerIndex);
                }
	                pointerDown[pointerId] = false;
	                newEvents.add(touch);
	                break;
	            // A move carries every active pointer, so one TouchPoint is added per pointer.
	            // pointerDown is left unchanged.
	            case MotionEvent.ACTION_MOVE:
			int pointerCount = event.getPointerCount();
	                for (int i = 0; i < pointerCount; i++) {
	                    pointerIndex = i;
	                    pointerId = event.getPointerId(pointerIndex);

	                    touch = (TouchPoint) eventPool.obtain();
		                    touch.action = 2;
		                    touch.pointerId = pointerId;
		                    if(enabled) {
	                        touch.x = pointerX[pointerId] = (int)((event.getX(pointerIndex) - offsetX) * scaleX);
	                        touch.y = pointerY[pointerId] = (int)((event.getY(pointerIndex) - offsetY) * scaleY);
                    } else {
	                        touch.x = pointerX[pointerId] = (int) event.getX(pointerIndex);
	                        touch.y = pointerY[pointerId] = (int) event.getY(pointerIndex);
                    }
		                    newEvents.add(touch);
                }
	            break;
            default:
            	break;
            }
            // Returning true consumes the touch, so the view keeps receiving the rest of the
            // gesture.
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
	public List drainEvents() {
        synchronized (this) {
            for (int i = 0; i < readyEvents.size(); i++) {
                // The points handed out by the previous drain go back to the pool here, so callers
                // must finish with that list before draining again.
                eventPool.release(readyEvents.get(i));
            }
            readyEvents.clear();
            readyEvents.addAll(newEvents);
            newEvents.clear();
            // The same list object is returned on every call.
            return readyEvents;
        }
    }

	@Override
	public void setScaleEnabled(boolean enabled) {
		// The change applies from the next touch onward; events already queued keep their
		// coordinates.
		this.enabled = enabled;
	}
}
