package com.cyratia.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import dialogs.AlertDialogFragment;

import java.io.File;

/**
 * OK of the delete dialog: deletes the file, also on the server when the box is checked, then
 * closes the dialog and reloads the list.
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{
    final WayPointListActivity activity;
    final File file;
    final AlertDialogFragment dialog;
    final CheckBox serverBox;
    final String fileName;

    DialogCancelListener(WayPointListActivity activity, File file, AlertDialogFragment dialog, CheckBox serverBox,
            String fileName)
    {
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
        this.serverBox = serverBox;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The delete result is not checked; the server delete still runs when the box is checked.
        file.delete();
        // The server delete runs in the background (BackgroundCommandTask mode 2).
        if (serverBox.isChecked())
            new BackgroundCommandTask(this).execute();
        // The dialog closes and the list reloads without waiting for the server delete.
        dialog.dismiss();
        activity.refreshList();
    }
}
