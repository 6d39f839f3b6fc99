/*
 * Puts a TextEditScreen back into Ready whenever the exit dialog closes without a confirmed exit.
 */
package com.pellania.game.android;

import android.content.DialogInterface;

import com.evlenor.addtexttophoto.EditState;
import com.evlenor.addtexttophoto.TextEditScreen;

class ExitDismissListener implements DialogInterface.OnDismissListener {
	final GameActivity activity;

	ExitDismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// ExitConfirmListener sets exitConfirmed before dismissing, so a confirmed exit keeps
		// Finishing.
		if (!activity.exitConfirmed && activity.currentScreen instanceof TextEditScreen) {
			((TextEditScreen)activity.currentScreen).state = EditState.Ready;
		}
	}
}
