/*
 * Cancel button of the colour picker dialog: hides the option panels and dismisses the dialog
 * without applying the picked colour.
 */
package com.evlenor.addtexttophoto;

import android.content.DialogInterface;

class ColorPickCancelListener implements DialogInterface.OnClickListener {
    final ColorPickerShower owner;

    ColorPickCancelListener(ColorPickerShower colorPickerShower){
        owner = colorPickerShower;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.photo.hidePanels();
        dialog.dismiss();
    }
}
