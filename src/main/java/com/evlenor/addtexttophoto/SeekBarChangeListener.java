/*
 * Applies the options seek bar to the text being edited. With scrollPosition 0 it sets the shadow
 * offset, otherwise the stroke width, and it marks the screen unsaved.
 */
package com.evlenor.addtexttophoto;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SeekBarShower owner;

    SeekBarChangeListener(SeekBarShower seekBarShower) {
        owner = seekBarShower;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
        // Only user drags count, so the setProgress calls in SeekBarShower do not mark the text
        // unsaved when the panel opens.
        if (fromUser) {
            if (owner.photo.scrollPosition == 0){
                ((TextEditScreen) owner.photo.currentScreen).currentText.shadowOffset = pos;
            } else ((TextEditScreen) owner.photo.currentScreen).currentText.strokeWidth = pos;
            ((TextEditScreen) owner.photo.currentScreen).saved = false;
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
