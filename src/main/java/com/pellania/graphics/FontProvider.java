package com.pellania.graphics;

/**
 * Loads a font file by name as something whose size can be set.
 */
public interface FontProvider {
	Scalable loadFont(String fileName);
}
