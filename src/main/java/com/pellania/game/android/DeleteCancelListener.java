/*
 * Handles the negative button of the delete dialog by giving the current TextEditScreen a pending
 * action code and the Pending state.
 */
package com.pellania.game.android;

import android.content.DialogInterface;

import com.evlenor.addtexttophoto.EditState;
import com.evlenor.addtexttophoto.TextEditScreen;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	DeleteCancelListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * The current screen must be a TextEditScreen, or both casts throw ClassCastException.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// pending action code for a declined delete
		((TextEditScreen)activity.currentScreen).pendingAction = 13;
		((TextEditScreen)activity.currentScreen).state = EditState.Pending;
		dialog.dismiss();
	}
}
