/*
 * Shows the text input panel and the soft keyboard on the activity held in photo. On the first run
 * it inflates and wires the panel, and on later runs it only makes the panel visible again. The
 * OK, Cancel and text-watch listeners all receive this object so they can reach photo.
 */
package com.evlenor.addtexttophoto;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class InputShower implements Runnable {
    final AddTextToPhoto photo;

    InputShower(AddTextToPhoto addtexttophoto)
    {
        photo = addtexttophoto;
    }

    @Override
    public void run()
    {
        // textPanel doubles as the created-once flag, so later runs skip inflation and listener
        // wiring.
        if(photo.textPanel == null)
        {
            photo.textPanel = (LinearLayout)photo.getLayoutInflater().inflate(R.layout.input_text, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            photo.textPanel.setLayoutParams(params);
            photo.root.addView(photo.textPanel);
            photo.textPanel.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
            photo.textPanel.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
            ((EditText)photo.textPanel.findViewById(R.id.topinp)).addTextChangedListener(new TopTextWatcher(this));
            // If the list exists, it is moved below the panel; this relies on the inflated panel
            // having an id.
            if(photo.listView != null)
            {
                params = (RelativeLayout.LayoutParams)photo.listView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, photo.textPanel.getId());
                photo.listView.setLayoutParams(params);
            }
        } else
        {
            photo.textPanel.setVisibility(View.VISIBLE);
        }
        // The height update is posted rather than called directly, so it runs later from the
        // panel's message queue instead of during this run.
        photo.textPanel.post(new ViewHeightUpdater(this));
        ((InputMethodManager)photo.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(photo.textPanel.findViewById(R.id.topinp), 0);
    }
}
