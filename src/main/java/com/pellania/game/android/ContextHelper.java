/*
 * Holds the Context passed to the constructor in a final field.
 */
package com.pellania.game.android;

import android.content.Context;

/**
 * Keeps the Context that InputController was created with.
 */
class ContextHelper {
	final Context context;

	ContextHelper(Context context) {
		this.context = context;
	}
}
