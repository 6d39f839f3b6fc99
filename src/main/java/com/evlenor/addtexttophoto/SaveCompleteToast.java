/*
 * Shows a long image-saved toast, but only when photo.tabIndex is 4. Otherwise it does nothing.
 */
package com.evlenor.addtexttophoto;

import android.widget.Toast;

class SaveCompleteToast implements Runnable {
    final AddTextToPhoto photo;

    SaveCompleteToast(AddTextToPhoto addTextToPhoto) {
        photo = addTextToPhoto;
    }

    @Override
    public void run() {
        if (photo.tabIndex == 4) {
            Toast.makeText(photo, R.string.imgsaved, Toast.LENGTH_LONG).show();
        }
    }
}
