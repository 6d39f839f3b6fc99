/*
 * Runs on the UI thread to move the options list toward the row above pendingScroll.
 */
package com.evlenor.addtexttophoto;

class ShowPageRunnable implements Runnable {
    final AddTextToPhoto photo;

    ShowPageRunnable(AddTextToPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        if(photo.listView != null){
            int first = photo.listView.getFirstVisiblePosition();
            // Targets one row above pendingScroll, clamped at 0; for example, pendingScroll 5
            // gives 4.
            int nextValue = photo.pendingScroll - 1 < 0 ? 0 : photo.pendingScroll - 1;
            if(nextValue != first){
                photo.listView.setSelection(nextValue);
            }else{
                // The target is already at the top, so scrollScheduled is cleared.
                photo.scrollScheduled = false;
            }
        }
    }
}
