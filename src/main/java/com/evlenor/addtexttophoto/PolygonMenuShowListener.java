/*
 * Once the properties dialog is showing, this gives its OK button a SidesInputValidator, so
 * invalid input keeps the dialog open. An AlertDialog's buttons can only be fetched once the
 * dialog exists, which is why this runs as a show listener.
 */
package com.evlenor.addtexttophoto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class PolygonMenuShowListener implements DialogInterface.OnShowListener {
    final PolygonMenuShower owner;
    final AlertDialog dialog;
    final EditText text;

    PolygonMenuShowListener(PolygonMenuShower shower, AlertDialog dlg, EditText trg){
        owner = shower;
        dialog = dlg;
        text = trg;
    }

    @Override
    public void onShow(DialogInterface adialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new SidesInputValidator(this)
        );
    }
}
