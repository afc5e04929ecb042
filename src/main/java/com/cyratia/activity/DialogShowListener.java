/*
 * When the dialog is shown, this installs a long-click handler on the dialog's list. That handler
 * reads this object's activity, dialog, items and index through its owner reference, so these
 * fields are the state the two classes share.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class DialogShowListener implements DialogInterface.OnShowListener
{
    final TrackListActivity activity;
    final AlertDialogFragment dialog;
    final String[] items;
    final int index;

    DialogShowListener(TrackListActivity activity, AlertDialogFragment dialog, String[] items, int index)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onShow(DialogInterface dialog2)
    {
        dialog.getListView().setOnItemLongClickListener(new LabelLongClickListener(this));
    }
}
