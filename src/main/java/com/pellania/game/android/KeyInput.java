/*
 * Turns key presses on a view into pooled Glyph events and tracks which key codes are held. onKey
 * runs on the UI thread, appends to keyEvents and updates keyDown. Each drainEvents call returns
 * the previous list's Glyphs to the pool and hands back the events gathered since. Both methods
 * lock on this, so the two lists are never changed at once.
 */
package com.pellania.game.android;

import android.view.KeyEvent;
import android.view.View;

import com.pellania.graphics.Glyph;

import java.util.ArrayList;
import java.util.List;

public class KeyInput implements View.OnKeyListener {
	    
    ObjectPool eventPool;

	@SuppressWarnings("rawtypes")
	List keyEvents;
    @SuppressWarnings("rawtypes")
	List pendingEvents;
    /**
     * Indexed by key code. Only codes 1 to 126 are recorded, and any other code leaves the array
     * alone.
     */
    boolean[] keyDown = new boolean[128];

    @SuppressWarnings("rawtypes")
	public KeyInput( View view) {
        keyEvents = new ArrayList();
        pendingEvents = new ArrayList();
        KeyEventFactory KeyEventFactory = new KeyEventFactory(this);
        eventPool = new ObjectPool(KeyEventFactory, 100);
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @SuppressWarnings("unchecked")
    @Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
        // ACTION_MULTIPLE events are dropped here, so they produce no event and change no key
        // state.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return false;
		}

        synchronized (this) {
        	Glyph keyEvent = (Glyph) eventPool.obtain();
            // The action is 0 for down, 1 for up.
            keyEvent.keyCode = keyCode;
            keyEvent.symbol = (char)event.getUnicodeChar();
            // Any action other than down or up leaves action at whatever value the reused Glyph
            // last held.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyEvent.action = 0;
                if (keyCode > 0 && keyCode < 127) {
                    keyDown[keyCode] = true;
                }
            }
            if (event.getAction() ==  KeyEvent.ACTION_UP) {
                keyEvent.action = 1;
                if (keyCode > 0 && keyCode < 127) {
                    keyDown[keyCode] = false;
                }
            }
            keyEvents.add(keyEvent);
        }

        // Returning false leaves the key unconsumed, so the view and the system still handle it.
        return false;
    }

    @SuppressWarnings("unchecked")
	public List drainEvents() {
        synchronized (this) {
            for (int i = 0; i < pendingEvents.size(); i++) {
            	// The Glyphs returned by the last drain go back to the pool here, so callers must
            	// finish with that list before draining again.
            	eventPool.release(pendingEvents.get(i));
            }
            pendingEvents.clear();

            pendingEvents.addAll(keyEvents);
            keyEvents.clear();
            // The same list object is returned on every call and is refilled by the next drain.
            return pendingEvents;
        }
    }
}
