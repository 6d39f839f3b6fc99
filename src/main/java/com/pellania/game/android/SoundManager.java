/*
 * Loads sounds from the app's assets into a SoundPool of up to 20 streams on the music stream;
 * each load returns a SoundEffect holding the pool and the new sound id.
 */
package com.pellania.game.android;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.pellania.graphics.FontProvider;
import com.pellania.graphics.Scalable;

public class SoundManager implements FontProvider {
	AssetManager assets;
	SoundPool soundPool;
	
	public SoundManager(Activity activity) {
		// Makes the volume keys adjust the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		soundPool =  new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public Scalable loadSound(String filename) {
        int soundId = 0;
        // The descriptor is closed once the pool has loaded it, and on failure too.
        try (AssetFileDescriptor assetDescriptor = assets.openFd(filename)) {
            soundId = soundPool.load(assetDescriptor, 0);
            SoundEffect sound = new SoundEffect(soundPool, soundId);
            return sound;
        }
        catch (Exception ex) {
        	// Any failure, such as a missing asset, becomes an unchecked exception naming the
        	// file.
        	throw new RuntimeException("Couldn't load sound '" + filename + "'");
        }
    }
}
