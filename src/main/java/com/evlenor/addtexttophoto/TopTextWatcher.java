/*
 * Works only in onTextChanged, where it rereads the field itself rather than using the
 * CharSequence it is passed.
 */
package com.evlenor.addtexttophoto;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Copies the top input field into photo.typedText on every edit. While a TextEditScreen is current,
 * it also queues a pending action.
 */
class TopTextWatcher implements TextWatcher {
    final InputShower owner;

    TopTextWatcher(InputShower inputShower) {
        owner = inputShower;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Looks up the EditText again from textPanel by id, so typedText holds the whole field
        // content after each edit.
        owner.photo.typedText = ((EditText)owner.photo.textPanel.findViewById(R.id.topinp)).getText().toString();

        if(owner.photo.currentScreen instanceof TextEditScreen){
            // An empty field queues action 4 and any other text queues action 5. Each edit
            // overwrites pendingAction.
            if(owner.photo.typedText.equals("")) {
                ((TextEditScreen) owner.photo.currentScreen).pendingAction = 4;
                ((TextEditScreen) owner.photo.currentScreen).state = EditState.Pending;
            } else {
                ((TextEditScreen) owner.photo.currentScreen).pendingAction = 5;
                ((TextEditScreen) owner.photo.currentScreen).state = EditState.Pending;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
