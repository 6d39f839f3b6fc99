package com.evlenor.addtexttophoto;

import android.view.View;
import android.widget.EditText;

/**
 * Only sets pendingAction and marks the screen Pending; currentScreen must be a TextEditScreen or
 * the cast throws.
 */
class OkClickListener implements android.view.View.OnClickListener
{
    final InputShower parent;

    OkClickListener(InputShower inputshower)
    {
        super();
        parent = inputshower;
    }

    @Override
    public void onClick(View view)
    {
        if(((InputShower) (parent)).photo.soundOn)
        {
            EditorStyles.click.play(1.0F);
        }
        // Non-empty input queues action 1, and empty input queues action 2.
        if(!((EditText)((InputShower) (parent)).photo.textPanel.findViewById(R.id.topinp)).getText().toString().equals(""))
        {
            ((TextEditScreen)((InputShower) (parent)).photo.currentScreen).pendingAction = 1;
            ((TextEditScreen)((InputShower) (parent)).photo.currentScreen).state = EditState.Pending;
        } else
        {
            ((TextEditScreen)((InputShower) (parent)).photo.currentScreen).pendingAction = 2;
            ((TextEditScreen)((InputShower) (parent)).photo.currentScreen).state = EditState.Pending;
        }
    }
}
