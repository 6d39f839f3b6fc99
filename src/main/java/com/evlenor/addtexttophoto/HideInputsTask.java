/*
 * A Runnable that clears the topinp text field, hides the options panel and list view when they
 * exist, hides the text panel, and then hides the keyboard through the activity.
 */
package com.evlenor.addtexttophoto;

import android.view.View;
import android.widget.EditText;

class HideInputsTask implements Runnable {

    final AddTextToPhoto activity;

    HideInputsTask(AddTextToPhoto activity) {
        this.activity = activity;        
    }

    @Override
    public void run() {        
                ((EditText) activity.textPanel.findViewById(R.id.topinp)).setText("");
                if (activity.optionsPanel != null) {
                    activity.optionsPanel.setVisibility(View.GONE);
                }
                if (activity.listView != null) {                    
                    activity.listView.setVisibility(View.GONE);
                }
                activity.textPanel.setVisibility(View.GONE);
                activity.hideKeyboard();               
    }
}
