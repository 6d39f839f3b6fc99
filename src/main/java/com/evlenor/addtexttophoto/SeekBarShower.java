/*
 * Shows the options panel, a seek bar and a colour swatch below the text panel, set up for shadow
 * (scrollPosition 0) or stroke. The panel is inflated, sized and added to the root once. Its
 * listeners write drags into the text and open the colour picker from the swatch. Later calls only
 * make it visible again. Each call sets exitRequested, so the colour picker edits the shadow or
 * stroke colour, and loads the bar and swatch from the current text.
 */
package com.evlenor.addtexttophoto;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

class SeekBarShower implements Runnable {
    final AddTextToPhoto photo;

    SeekBarShower(AddTextToPhoto addTextToPhoto) {
        photo = addTextToPhoto;
    }
    @Override
    public void run() {
        if (photo.optionsPanel == null) {
            photo.optionsPanel = (LinearLayout) photo.getLayoutInflater().inflate(R.layout.seek_bar, null);
            // Sizes are design units divided by scale. For example, 400 wide at scaleX 0.5 gives
            // 800 px.
            RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(
                    (int) (400.0f / photo.scaleX)
                    , (int) (64.0f / photo.scaleY)
            );
            panelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            panelLayoutParams.addRule(RelativeLayout.BELOW, photo.textPanel.getId());
            photo.optionsPanel.setLayoutParams(panelLayoutParams);
            LinearLayout.LayoutParams colorPickerLayoutParams = new LinearLayout.LayoutParams(
                    (int) (64.0f / photo.scaleX)
                    , (int) (64.0f / photo.scaleY)
            );
            photo.optionsPanel.findViewById(R.id.cpicker).setLayoutParams(colorPickerLayoutParams);
            ((SeekBar) photo.optionsPanel.findViewById(R.id.seekbar))
                    .setOnSeekBarChangeListener(new SeekBarChangeListener(this));
            photo.optionsPanel.findViewById(R.id.cpicker).setOnClickListener(new ColorButtonClickListener(this));
            photo.root.addView(photo.optionsPanel);
        } else photo.optionsPanel.setVisibility(View.VISIBLE);
        ((TextEditScreen) photo.currentScreen).exitRequested = true;
        // The maximum is set before the progress so the value is not clamped to an old maximum.
        // Shadow offset goes up to textSize/6, for example 60 for size 360, and integer division
        // gives 0 for sizes under 6. Stroke width is capped at 18.
        if (photo.scrollPosition == 0) {
            ((SeekBar) photo.optionsPanel.findViewById(R.id.seekbar)).setMax(((TextEditScreen) photo.currentScreen).currentText.textSize / 6);
            ((SeekBar) photo.optionsPanel.findViewById(R.id.seekbar)).setProgress(((TextEditScreen) photo.currentScreen).currentText.shadowOffset);
            photo.optionsPanel.findViewById(R.id.cpicker).setBackgroundColor(
                    ((TextEditScreen) photo.currentScreen).currentText.shadowColor);
        } else {
            ((SeekBar) photo.optionsPanel.findViewById(R.id.seekbar)).setMax(18);
            ((SeekBar) photo.optionsPanel.findViewById(R.id.seekbar)).setProgress(((TextEditScreen) photo.currentScreen).currentText.strokeWidth);
            photo.optionsPanel.findViewById(R.id.cpicker).setBackgroundColor(
                    ((TextEditScreen) photo.currentScreen).currentText.strokeColor);
        }
        ((TextEditScreen) photo.currentScreen).listMode = false;
    }
}
