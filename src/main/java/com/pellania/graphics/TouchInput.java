/*
 * A touch listener that buffers events for batch draining and can switch coordinate scaling.
 */
package com.pellania.graphics;

import android.view.View;

import java.util.List;

public interface TouchInput extends View.OnTouchListener {
	public List drainEvents();
	public void setScaleEnabled(boolean enableScale);
}
