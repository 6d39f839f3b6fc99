package com.evlenor.addtexttophoto;

class UpdateRunnable implements Runnable {
    final AddTextToPhoto photo;

    UpdateRunnable(AddTextToPhoto addTextToPhoto){
        photo = addTextToPhoto;
    }

    @Override
    public void run() {
        // Wraps showInterstitial as a Runnable; does nothing else.
        photo.showInterstitial();
    }
}
