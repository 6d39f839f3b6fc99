/*
 * Bundles key and pointer input for one view behind StrokeBuffer. The constructor attaches both
 * listeners to the view. getEvents returns the drained key events, and drainEvents returns the
 * drained touch events.
 */
package com.pellania.game.android;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.pellania.graphics.StrokeBuffer;

import java.util.List;

public class InputController implements StrokeBuffer {
	
	KeyInput keyInput;
	com.pellania.graphics.TouchInput pointerInput;
	ContextHelper contextHelper;
	
	public InputController(Context context, View view, float scaleX, float scaleY, int offsetX, int offsetY) {
		contextHelper = new ContextHelper(context);
		keyInput = new KeyInput(view);
		int sdkVersion = Build.VERSION.SDK_INT;
		// Devices older than ECLAIR get TouchRecorder instead of the multi-pointer TouchInput,
		// with the same scale and offset.
		if(sdkVersion < Build.VERSION_CODES.ECLAIR) {
			pointerInput = new TouchRecorder(view, scaleX, scaleY, offsetX, offsetY);
		} else {
			pointerInput = new TouchInput(view, scaleX, scaleY, offsetX, offsetY);
		}
	}

	@Override
	public List getEvents() {
		return keyInput.drainEvents();
	}

	@Override
	public List drainEvents() {
		return pointerInput.drainEvents();
	}

	@Override
	public void setScaleEnabled(boolean enabled) {
		pointerInput.setScaleEnabled(enabled);
	}
}
