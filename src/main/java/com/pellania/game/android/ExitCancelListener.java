/*
 * Negative button of the exit dialog: it only dismisses, and ExitDismissListener then restores the
 * Ready state.
 */
package com.pellania.game.android;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	ExitCancelListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}		
}
