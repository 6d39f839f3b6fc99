/*
 * Loads an image shared to the activity, if any, and then switches to the menu screen in every
 * case.
 */
package com.evlenor.addtexttophoto;

import android.content.Intent;
import android.net.Uri;

class IncomingImageHandler implements Runnable {
    final AddTextToPhoto photo;

    IncomingImageHandler(AddTextToPhoto addTextToPhoto) {
        photo = addTextToPhoto;
    }

    @Override
    public void run() {
        Intent initialIntent = photo.getIntent();

        // Only an intent whose MIME type contains image/ and that carries an EXTRA_STREAM Uri is
        // loaded. editing is set only after handlePickedImage returns.
        if (initialIntent != null && initialIntent.getType() != null &&
                initialIntent.getType().contains("image/")) {
            Uri data = initialIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (data != null) {
                photo.handlePickedImage(data);
                photo.editing = true;
            }
        }
        photo.setScreen(new MenuScreen(photo));
    }
}
