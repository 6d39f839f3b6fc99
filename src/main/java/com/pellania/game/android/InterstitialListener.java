package com.pellania.game.android;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
	final GameActivity activity;

	InterstitialListener(GameActivity activity) {
		this.activity = activity;
	}

	// clears the closing flag and requests the next interstitial
	@Override
	public void onAdClosed() {
		GameActivity.adClosing = false;
		// No new interstitial is requested while adThreshold equals 1024.
		if (GameActivity.adThreshold != 1024) {
			activity.loadInterstitial();
		}
	}		
}
