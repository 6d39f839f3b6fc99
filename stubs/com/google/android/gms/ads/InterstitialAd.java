/*
 * Stand-in for the ad service's InterstitialAd (not the real service): ads are not rebuilt here.
 * It never loads an ad, so it is never loaded and never shows. Only the members the app calls,
 * under the short names of the service's compiled form.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Sets the listener. */
	public void a(AdListener listener) {
	}

	/** Load: no ad service here, so nothing is loaded. */
	public void a(AdRequest request) {
	}

	/** Whether an ad is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Show: there is never an ad to show. */
	public void b() {
	}
}
