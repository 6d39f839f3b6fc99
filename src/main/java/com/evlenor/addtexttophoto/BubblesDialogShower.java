/*
 * Builds and shows a dialog with no title from the bubbles layout. It wires one shared
 * BubbleClickListener to every button in it, so a tap closes the dialog and queues an action.
 */
package com.evlenor.addtexttophoto;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

class BubblesDialogShower implements Runnable {
    final AddTextToPhoto photo;

    BubblesDialogShower(AddTextToPhoto addTextToPhoto) {
        photo = addTextToPhoto;
    }

    @Override
    public void run(){
        Dialog dialog = new Dialog(photo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bubbles);
        // A single listener serves all buttons and tells them apart by view id.
        final BubbleClickListener listener
                = new BubbleClickListener(this, dialog);

        int i, j;
        View view;
        LinearLayout row;
        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.bubbles_rows_cont);
        // Each child of the rows container must be a LinearLayout row whose children are all
        // Buttons, or the casts throw.
        for(i = 0;i < container.getChildCount();i++){
            view = container.getChildAt(i);
            row = (LinearLayout) view;
            for(j = 0;j < row.getChildCount();j++) ((Button) row.getChildAt(j)).setOnClickListener(listener);
        }
        // Sizes the window to wrap its content in both directions before it is shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
