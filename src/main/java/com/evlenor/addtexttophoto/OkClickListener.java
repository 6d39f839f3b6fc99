/*
 * Handles the input panel's OK button: after an optional click sound, it sets a pending action on
 * the current text-edit screen, chosen by whether the top text field is empty.
 */
package com.evlenor.addtexttophoto;

import android.view.View;
import android.widget.EditText;

class OkClickListener implements View.OnClickListener
{
    final InputShower parent;

    OkClickListener(InputShower inputshower)
    {
        parent = inputshower;
    }

    @Override
    public void onClick(View view)
    {
        if(parent.photo.soundOn)
        {
            EditorStyles.click.play(1.0F);
        }
        // Non-empty text sets action 1 and empty text sets action 2. currentScreen must be a
        // TextEditScreen, or the cast throws.
        if(!((EditText)parent.photo.textPanel.findViewById(R.id.topinp)).getText().toString().equals(""))
        {
            ((TextEditScreen)parent.photo.currentScreen).pendingAction = 1;
            ((TextEditScreen)parent.photo.currentScreen).state = EditState.Pending;
        } else
        {
            ((TextEditScreen)parent.photo.currentScreen).pendingAction = 2;
            ((TextEditScreen)parent.photo.currentScreen).state = EditState.Pending;
        }
    }
}
