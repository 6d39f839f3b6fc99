package com.evlenor.addtexttophoto;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

class InputShower implements Runnable {
    final AddTextToPhoto photo;

    InputShower(AddTextToPhoto addtexttophoto)
    {
        super();
        photo = addtexttophoto;
    }

    @Override
    public void run()
    {
        // The panel is inflated and wired only once; later runs just show it again.
        if(photo.textPanel == null)
        {
            photo.textPanel = (LinearLayout)photo.getLayoutInflater().inflate(R.layout.input_text, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            Object obj = new android.widget.RelativeLayout.LayoutParams(-1, -2);
            photo.textPanel.setLayoutParams(((android.view.ViewGroup.LayoutParams) (obj)));
            photo.root.addView(photo.textPanel);
            photo.textPanel.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
            photo.textPanel.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
            ((EditText)photo.textPanel.findViewById(R.id.topinp)).addTextChangedListener(new TopTextWatcher(this));
            if(photo.listView != null)
            {
                obj = (android.widget.RelativeLayout.LayoutParams)photo.listView.getLayoutParams();
                ((android.widget.RelativeLayout.LayoutParams) (obj)).addRule(3, photo.textPanel.getId());
                photo.listView.setLayoutParams(((android.view.ViewGroup.LayoutParams) (obj)));
            }
        } else
        {
            photo.textPanel.setVisibility(View.VISIBLE);
        }
        // Queued with post so it runs after the current UI work, once the panel has been added.
        photo.textPanel.post(new ViewHeightUpdater(this));
        ((InputMethodManager)photo.getSystemService("input_method")).showSoftInput(photo.textPanel.findViewById(R.id.topinp), 0);
    }
}
