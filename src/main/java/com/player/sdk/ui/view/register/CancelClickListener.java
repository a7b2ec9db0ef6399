/*
 * Holds the dialog it closes. The DialogInterface and which arguments are ignored, so it behaves
 * the same on whichever button it is set.
 */
package com.player.sdk.ui.view.register;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Cancel action of the already-registered dialog. It only dismisses the dialog, so the form stays
 * open with its inputs.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;

    public CancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
