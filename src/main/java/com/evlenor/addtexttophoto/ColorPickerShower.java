/*
 * Opens the colour picker dialog seeded with the colour being edited. It hides the keyboard and
 * any visible list first. It then picks the starting colour with the same three-way split that
 * ColorPickConfirmListener uses to apply the result. The dialog is built once and kept in
 * photo.dialog, and later calls reuse it, so the confirm listener keeps the ColorPicker it was
 * created with.
 */
package com.evlenor.addtexttophoto;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

class ColorPickerShower implements Runnable {
    final AddTextToPhoto photo;

    ColorPickerShower(AddTextToPhoto addTextToPhoto) {
        photo = addTextToPhoto;
    }

    @Override   public void run() {
        photo.hideKeyboard();
        if (photo.listView != null && photo.listView.getVisibility() == View.VISIBLE) {
            photo.listView.setVisibility(View.GONE);
        }
        // The starting colour is the shadow or stroke colour when exitRequested is set (chosen by
        // scrollPosition), the pending value when there is a selection, and otherwise the text
        // colour.
        int curColor;
        ((TextEditScreen) photo.currentScreen).listMode = false;
        if(((TextEditScreen) photo.currentScreen).exitRequested) {
            if (photo.scrollPosition == 0) {
                curColor = ((TextEditScreen) photo.currentScreen).currentText.shadowColor;
            } else curColor = ((TextEditScreen) photo.currentScreen).currentText.strokeColor;
        }
        else if(((TextEditScreen) photo.currentScreen).hasSelection)
            curColor = ((TextEditScreen) photo.currentScreen).pendingValue;
        else curColor = ((TextEditScreen) photo.currentScreen).currentText.textColor;
        // The first call inflates the picker layout, links the saturation/value and opacity bars
        // to the wheel, and shows a new dialog.
        if (photo.dialog == null) {
            LinearLayout colorPickerLayout = (LinearLayout) photo.getLayoutInflater()
                    .inflate(R.layout.color_picker, null);
            ColorPicker colorPicker = (ColorPicker) colorPickerLayout.findViewById(R.id.picker);
            SVBar svBar = (SVBar) colorPickerLayout.findViewById(R.id.svbar);
            OpacityBar opacityBar = (OpacityBar) colorPickerLayout.findViewById(R.id.opacitybar);
            colorPicker.addSVBar(svBar);
            colorPicker.addOpacityBar(opacityBar);
            // Seeds the wheel's old-centre colour with curColor.
            colorPicker.setOldCenterColor(curColor);
            photo.dialog = new AlertDialog.Builder(photo).setView(colorPickerLayout)
                    .setNegativeButton(R.string.cancel
                    , new ColorPickCancelListener(this))
                    .setPositiveButton(R.string.ok
                    , new ColorPickConfirmListener(this, colorPicker)).show();
        } else {
            // On reuse, the views are looked up again in the stored dialog and the bars are
            // relinked before the starting colour is reapplied.
            ColorPicker picker = (ColorPicker) photo.dialog.findViewById(R.id.picker);
            SVBar svBar = (SVBar) photo.dialog.findViewById(R.id.svbar);
            OpacityBar opacityBar = (OpacityBar) photo.dialog.findViewById(R.id.opacitybar);
            picker.addSVBar(svBar);
            picker.addOpacityBar(opacityBar);
            picker.setOldCenterColor(curColor);
            photo.dialog.show();
        }
    }
}
