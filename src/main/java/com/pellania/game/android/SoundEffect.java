/*
 * Plays one loaded SoundPool sample at a given volume.
 */
package com.pellania.game.android;

import android.media.SoundPool;

import com.pellania.graphics.Scalable;

public class SoundEffect implements Scalable {
	SoundPool soundPool;
	int soundId;
	
	public SoundEffect(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}
	
	@Override
	public void play(float value) {
		// value sets both the left and right volume. Priority is 0, the sample doesn't loop, and
		// it plays at normal rate 1.
		soundPool.play(soundId, value, value, 0, 0, 1);
	}
}
