/*
 * Cancel button of the shape properties dialog: closes it without reading or changing the entered
 * value.
 */
package com.evlenor.addtexttophoto;

import android.content.DialogInterface;

class PolygonMenuCancelListener implements DialogInterface.OnClickListener {
    final PolygonMenuShower owner;

    PolygonMenuCancelListener(PolygonMenuShower shower){
        owner = shower;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
