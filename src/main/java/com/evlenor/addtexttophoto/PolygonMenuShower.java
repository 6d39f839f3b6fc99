/*
 * Opens the properties dialog for the active shape layer, with one field for a side count or a
 * corner value. OK has no handler at build time. PolygonMenuShowListener attaches
 * SidesInputValidator once the dialog shows, and that validator closes the dialog only on valid
 * input. The field is pre-filled from the shape's current value.
 */
package com.evlenor.addtexttophoto;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class PolygonMenuShower implements Runnable {
    final AddTextToPhoto photo;

    PolygonMenuShower(AddTextToPhoto addTextToPhoto){
        photo = addTextToPhoto;
    }

    @Override
    public void run() {
        LinearLayout layout
                = (LinearLayout) photo.getLayoutInflater().inflate(
                R.layout.polygon_menu, null
        );
        final EditText sidesText = (EditText) layout.findViewById(R.id.sides);
        // OK is given a null listener here because its real handler is attached in the show
        // listener.
        AlertDialog dialog
                = new AlertDialog.Builder(photo)
                .setTitle(R.string.properties)
                .setView(layout)
                .setNegativeButton(
                        R.string.cancel, new PolygonMenuCancelListener(this)
                )
                .setPositiveButton(
                        R.string.ok, null
                ).create();

        // The show listener must be set before show() so that it fires.
        dialog.setOnShowListener(new PolygonMenuShowListener(this, dialog, sidesText));

        dialog.show();
        // The width dpToPx(250) is applied after show().
        final int maxWidth = photo.dpToPx(250.0f);
        dialog.getWindow().setLayout(maxWidth
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        // Polygons and stars show their side count under the default label. Rounded rectangles,
        // speech bubbles and rounded callouts show a corner value and relabel the field as corner
        // radius. Any other layer leaves the field as inflated.
        ShapeItem sh = ((TextEditScreen)photo.currentScreen).editor.activeLayer;
        if(sh instanceof PolygonShape) sidesText.setText(String.valueOf(((PolygonShape) sh).sides));
        else if(sh instanceof StarShape) sidesText.setText(String.valueOf(((StarShape) sh).sides));
        else if(sh instanceof RoundedStarShape) sidesText.setText(String.valueOf(((RoundedStarShape) sh).sides));
        else if(sh instanceof RoundRectShape){
            sidesText.setText(String.valueOf(((RoundRectShape) sh).cornerRadius));
            ((TextView)dialog.findViewById(R.id.sides_label)).setText(R.string.n_corner_radius);
        } else if(sh instanceof SpeechBubble){
            sidesText.setText(String.valueOf(((SpeechBubble) sh).cornerScale));
            ((TextView)dialog.findViewById(R.id.sides_label)).setText(R.string.n_corner_radius);
        } else if(sh instanceof RoundedCalloutShape) {
            sidesText.setText(String.valueOf(((RoundedCalloutShape) sh).cornerSize));
            ((TextView) dialog.findViewById(R.id.sides_label)).setText(R.string.n_corner_radius);
        }
        dialog.findViewById(R.id.sides_cont).requestFocus();
    }
}
