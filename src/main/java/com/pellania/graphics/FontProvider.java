package com.pellania.graphics;

/**
 * Loads a sound file by name as something that can be played.
 */
public interface FontProvider {
	Scalable loadSound(String fileName);
}
