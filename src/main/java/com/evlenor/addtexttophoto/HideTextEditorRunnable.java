/*
 * Runs on the UI thread to hide the text panel and clear its input, then sets gameTop to
 * gameBottom. Because the panel is hidden first, the updateTextState call leaves listMode
 * unchanged.
 */
package com.evlenor.addtexttophoto;

import android.view.View;
import android.widget.EditText;

class HideTextEditorRunnable implements Runnable {
    final AddTextToPhoto photo;

    HideTextEditorRunnable(AddTextToPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        if(photo.textPanel != null) {
            photo.textPanel.setVisibility(View.GONE);
            ((EditText)photo.textPanel.findViewById(R.id.topinp)).setText("");
            photo.updateTextState();
            photo.gameTop = photo.gameBottom;
        }
    }
}
