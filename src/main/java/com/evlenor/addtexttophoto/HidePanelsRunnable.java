/*
 * Runs on the UI thread to hide the option list and the options panel if they are showing. It then
 * clears the current screen's exitRequested flag and refreshes listMode from the text input.
 */
package com.evlenor.addtexttophoto;

import android.view.View;

class HidePanelsRunnable implements Runnable {
    final AddTextToPhoto photo;

    HidePanelsRunnable(AddTextToPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        if(photo.listView != null && photo.listView.getVisibility() == View.VISIBLE) {
            photo.listView.setVisibility(View.GONE);
        }
        if(photo.optionsPanel != null && photo.optionsPanel.getVisibility() == View.VISIBLE) {
            photo.optionsPanel.setVisibility(View.GONE);
        }
        ((TextEditScreen)photo.currentScreen).exitRequested = false;
        photo.updateTextState();
    }
}
