/*
 * Stand-in for the ad service's AdSize (not the real service): ads are not rebuilt here. Only the
 * members the app calls, under the short names of the service's compiled form.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class AdSize {
	/** The smart banner: full width, 50 dp high. */
	public static final AdSize g = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	/** Height in pixels on the given context's screen. */
	public int a(Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
				context.getResources().getDisplayMetrics());
	}
}
