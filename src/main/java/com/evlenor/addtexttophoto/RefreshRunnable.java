package com.evlenor.addtexttophoto;

class RefreshRunnable implements Runnable {
    final AddTextToPhoto photo;

    RefreshRunnable(AddTextToPhoto addTextToPhoto){
        photo = addTextToPhoto;
    }

    @Override
    public void run() {
        // Wraps showExitDialog as a Runnable; does nothing else.
        photo.showExitDialog();
    }
}
