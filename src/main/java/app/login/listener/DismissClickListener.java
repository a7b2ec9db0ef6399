/*
 * Dialog button handler that only dismisses the dialog it was given, leaving the account list and
 * stored data untouched.
 */
package app.login.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener
{
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.dialog.dismiss();
    }
}
