/*
 * Handles a tap on one button of the bubbles dialog by closing the dialog and queuing the matching
 * action on the current TextEditScreen.
 */
package com.evlenor.addtexttophoto;

import android.app.Dialog;
import android.view.View;

class BubbleClickListener implements View.OnClickListener {
    final BubblesDialogShower owner;
    final Dialog dialog;

    BubbleClickListener(BubblesDialogShower bubblesDialogShower, Dialog dlg){
        owner = bubblesDialogShower;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The button's index is offset by 101, so index 0 queues action 101. The casts assume the
        // current screen is a TextEditScreen.
        int action = owner.photo.bubbleIdToIndex(v.getId());
        ((TextEditScreen)owner.photo.currentScreen).pendingAction = action + 101;
        ((TextEditScreen)owner.photo.currentScreen).state = EditState.Pending;
    }
}
