/*
 * Dialog button handler that, on any button, calls refreshList(0, false) on the track list
 * activity and then dismisses the dialog it was built with.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class ActionConfirmListener implements DialogInterface.OnClickListener
{

    final TrackListActivity activity;
    final AlertDialogFragment dialog;

    ActionConfirmListener(TrackListActivity activity, AlertDialogFragment dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.refreshList(0, false);
        dialog.dismiss();
    }

}
