/*
 * Starts getting an image for the activity, choosing the route from photo.photoSource each time
 * run is called.
 */
package com.evlenor.addtexttophoto;

import android.content.Intent;

class ActionDispatcher implements Runnable {
    final AddTextToPhoto photo;

    ActionDispatcher(AddTextToPhoto addTextToPhoto) {
        photo = addTextToPhoto;
    }

    @Override
    public void run() {
        Intent intent;
        switch (photo.photoSource) {
            case 1:
                // Source 1 opens a picker limited to image MIME types, and the result returns to
                // the activity under request code 1. Source 2 goes to takePhoto, and every other
                // value does nothing.
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                photo.startActivityForResult(intent, 1);
                break;
            case 2:
                photo.takePhoto();
                break;
            default:
                break;
        }
    }
}
