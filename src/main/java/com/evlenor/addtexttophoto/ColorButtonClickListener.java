package com.evlenor.addtexttophoto;

import android.view.View;

class ColorButtonClickListener implements View.OnClickListener {
    final SeekBarShower owner;

    ColorButtonClickListener(SeekBarShower seekBarShower) {
        owner = seekBarShower;
    }

    @Override
    public void onClick(View view) {
        // The click sound plays only when soundOn; showColorPicker runs either way.
        if (owner.photo.soundOn) EditorStyles.click.play(1.0f);
        owner.photo.showColorPicker();
    }
}
