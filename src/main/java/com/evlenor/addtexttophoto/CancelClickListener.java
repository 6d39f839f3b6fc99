package com.evlenor.addtexttophoto;

import android.view.View;

/**
 * Always queues action 3 on a TextEditScreen and marks it Pending, with the click sound only when
 * soundOn.
 */
class CancelClickListener implements android.view.View.OnClickListener
{
    final InputShower parent;

    CancelClickListener(InputShower inputshower)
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
        ((TextEditScreen)((InputShower) (parent)).photo.currentScreen).pendingAction = 3;
        ((TextEditScreen)((InputShower) (parent)).photo.currentScreen).state = EditState.Pending;
    }
}
