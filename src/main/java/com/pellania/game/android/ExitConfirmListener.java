package com.pellania.game.android;

import android.content.DialogInterface;

import com.evlenor.addtexttophoto.EditState;
import com.evlenor.addtexttophoto.TextEditScreen;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	ExitConfirmListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Exit ads only while adThreshold is below 31 and interstitialAd.isLoaded() is true.
		if (GameActivity.adThreshold < 31) {
			if (activity.interstitialAd != null) {
				if (activity.interstitialAd.isLoaded()) {
					// show the interstitial only on every third exit
					if (activity.adCounter % 3 == 0) {
						activity.interstitialAd.show();
					}
					// Counts only exits where isLoaded() was true. Starting from 3, the first such exit
					// shows the ad.
					activity.adCounter++;
				}
			}
		}
		((TextEditScreen)activity.currentScreen).state = EditState.Finishing;
		// Set before dismissing so the dismiss listener leaves Finishing alone.
		activity.exitConfirmed = true;
		dialog.dismiss();
	}		
}
