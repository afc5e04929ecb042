/*
 * List click handler that copies the chosen item into the input field, refreshes the activity list
 * and dismisses the dialog.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import dialogs.AlertDialogFragment;

class ItemPickListener implements DialogInterface.OnClickListener
{
    final TrackListActivity activity;
    final EditText input;
    final String[] items;
    final AlertDialogFragment dialog;

    ItemPickListener(TrackListActivity activity, EditText input, String[] items, AlertDialogFragment dialog)
    {
        this.activity = activity;
        this.input = input;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogintf, int which)
    {
        // which is used as an index into items, so the dialog's list must show this same array in
        // the same order.
        input.setText(items[which]);
        activity.refreshList(0, false);
        dialog.dismiss();
    }
}
