/*
 * Handles the input panel's cancel button: it plays the click sound when sound is on, then sets
 * pendingAction 3 and state Pending on the current text-edit screen.
 */
package com.evlenor.addtexttophoto;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final InputShower parent;

    CancelClickListener(InputShower inputshower)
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
        ((TextEditScreen)parent.photo.currentScreen).pendingAction = 3;
        ((TextEditScreen)parent.photo.currentScreen).state = EditState.Pending;
    }
}
