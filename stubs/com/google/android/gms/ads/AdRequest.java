/*
 * Stand-in for the ad service's AdRequest (not the real service): ads are not rebuilt here. Only
 * the members the app calls, under the short names of the service's compiled form.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		/** Builds the request. */
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
