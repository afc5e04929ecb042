/*
 * A click listener that dismisses the AlertDialogFragment it was built with, whatever button index
 * or interface reports the click.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

/**
 * Cancel of the delete dialog: only closes it.
 */
class DismissDialogListener implements DialogInterface.OnClickListener
{
    final WayPointListActivity activity;
    final AlertDialogFragment dialog;

    DismissDialogListener(WayPointListActivity activity, AlertDialogFragment dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The stored fragment is dismissed, not dialogInterface, so the dialog given to the
        // constructor is the one closed.
        dialog.dismiss();
    }
}
