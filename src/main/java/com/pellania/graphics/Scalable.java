package com.pellania.graphics;

/**
 * Something whose size can be set, such as a loaded font.
 */
public interface Scalable {
	void setSize(float size);
}
