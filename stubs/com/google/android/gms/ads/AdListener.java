/*
 * Stand-in for the ad service's AdListener (not the real service): ads are not rebuilt here. Only
 * the members the app calls, under the short names of the service's compiled form.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad was closed. */
	public void c() {
	}
}
