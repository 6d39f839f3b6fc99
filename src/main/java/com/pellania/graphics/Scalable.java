package com.pellania.graphics;

/**
 * Something that plays at a given volume, such as a loaded sound.
 */
public interface Scalable {
	void play(float volume);
}
