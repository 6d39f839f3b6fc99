/*
 * Stand-in for the ad service's banner AdView (not the real service): ads are not rebuilt here.
 * It is an empty view that never loads an ad. Only the members the app calls, under the short
 * names of the service's compiled form.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	/** Load: no ad service here, so nothing is loaded. */
	public void a(AdRequest request) {
	}

	/** Destroy. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}

	/** Resume. */
	public void c() {
	}
}
