/*
 * Handles the positive button of the delete dialog by giving the current TextEditScreen a pending
 * action code and the Pending state.
 */
package com.pellania.game.android;

import android.content.DialogInterface;

import com.evlenor.addtexttophoto.EditState;
import com.evlenor.addtexttophoto.TextEditScreen;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	DeleteConfirmListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * The current screen must be a TextEditScreen, or both casts throw ClassCastException.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// pending action code for a confirmed delete
		((TextEditScreen)activity.currentScreen).pendingAction = 12;
		((TextEditScreen)activity.currentScreen).state = EditState.Pending;
		dialog.dismiss();
	}
}
