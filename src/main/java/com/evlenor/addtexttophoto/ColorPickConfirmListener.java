/*
 * OK button of the colour picker dialog: reads the chosen colour and routes it by the current
 * TextEditScreen's state. With exitRequested set, it becomes the shadow or stroke colour. With a
 * selection, it is queued as a pending action. Otherwise it becomes the text colour. Every branch
 * marks the screen unsaved and dismisses the dialog.
 */
package com.evlenor.addtexttophoto;

import android.content.DialogInterface;

import com.larswerkman.holocolorpicker.ColorPicker;

class ColorPickConfirmListener implements DialogInterface.OnClickListener {
    final ColorPickerShower owner;
    final ColorPicker picker;

    ColorPickConfirmListener(ColorPickerShower colorPickerShower, ColorPicker colorPicker){
        owner = colorPickerShower;
        picker = colorPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = picker.getColor();
        // SeekBarShower and FontListShower set exitRequested. When it is set, the swatch in
        // optionsPanel is repainted to match the new colour.
        if(((TextEditScreen) owner.photo.currentScreen).exitRequested) {
            // scrollPosition 0 selects the shadow colour and any other value the stroke colour,
            // the same split SeekBarShower and SeekBarChangeListener use.
            if (owner.photo.scrollPosition == 0) {
                ((TextEditScreen) owner.photo.currentScreen).currentText.shadowColor = color;
                owner.photo.optionsPanel.findViewById(R.id.cpicker).setBackgroundColor(
                        ((TextEditScreen) owner.photo.currentScreen).currentText.shadowColor
                );
            } else {
                ((TextEditScreen) owner.photo.currentScreen).currentText.strokeColor = color;
                owner.photo.optionsPanel.findViewById(R.id.cpicker).setBackgroundColor(
                        ((TextEditScreen) owner.photo.currentScreen).currentText.strokeColor
                );
            }
        } else if (((TextEditScreen) owner.photo.currentScreen).hasSelection) {
            // pendingMode 0 queues action 10 and any other mode queues action 11. Both carry the
            // colour in pendingValue for the screen to apply.
            if(((TextEditScreen) owner.photo.currentScreen).pendingMode == 0){
                ((TextEditScreen) owner.photo.currentScreen).pendingValue = color;
                ((TextEditScreen) owner.photo.currentScreen).pendingAction = 10;
                ((TextEditScreen) owner.photo.currentScreen).state = EditState.Pending;
            } else {
                ((TextEditScreen) owner.photo.currentScreen).pendingValue = color;
                ((TextEditScreen) owner.photo.currentScreen).pendingAction = 11;
                ((TextEditScreen) owner.photo.currentScreen).state = EditState.Pending;
            }
        } else {
            ((TextEditScreen) owner.photo.currentScreen).currentText.textColor = color;
            // Only this plain text-colour branch hides the panels.
            owner.photo.hidePanels();
        }
        ((TextEditScreen) owner.photo.currentScreen).saved = false;
        dialog.dismiss();
    }
}
