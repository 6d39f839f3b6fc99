/*
 * Runs on the UI thread to open the text editor. It fills the input with the current text's lines
 * joined by newlines, shows the panel and requests the soft keyboard.
 */
package com.evlenor.addtexttophoto;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowTextEditorRunnable implements Runnable {
    final AddTextToPhoto photo;

    ShowTextEditorRunnable(AddTextToPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        // A text with lines "a" and "b" becomes "a\nb" in the input.
        String text = TextUtils.join("\n", ((TextEditScreen) photo.currentScreen).currentText.lines);
        EditText inp = (EditText)photo.textPanel.findViewById(R.id.topinp);
        inp.setText(text);
        photo.textPanel.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)photo.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(photo.textPanel.findViewById(R.id.topinp), 0);
        // Called after the panel is made visible, so listMode is set from the text just placed in
        // the input.
        photo.updateTextState();
    }
}
