/*
 * Runs on the UI thread and calls the activity's showDeleteDialog.
 */
package com.evlenor.addtexttophoto;

class RefreshPanelRunnable implements Runnable {
    final AddTextToPhoto photo;

    RefreshPanelRunnable(AddTextToPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        photo.showDeleteDialog();
    }
}
