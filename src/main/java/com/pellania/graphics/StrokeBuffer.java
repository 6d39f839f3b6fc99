/*
 * A source of recorded input events, with batch draining and a coordinate scaling switch.
 */
package com.pellania.graphics;

import java.util.List;

public interface StrokeBuffer {
	public List getEvents();
	public List drainEvents();
	public void setScaleEnabled(boolean enableScale);
}
