/*
 * Once the list dialog is shown, gives the builder's list view a LabelLongClickListener that
 * receives this object, so the listener can read the dialog, builder, items and index kept here.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

// item list

class ListDialogShowListener
    implements android.content.DialogInterface.OnShowListener
{
    final sTracksDialog dialog;
    final AlertDialogFragment builder;
    final String items[];
    final int index;

    ListDialogShowListener(sTracksDialog dialog, AlertDialogFragment builder, String items[], int index)
    {
        this.dialog = dialog;
        this.builder = builder;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onShow(DialogInterface dialoginterface)
    {
        builder.getListView().setOnItemLongClickListener(new LabelLongClickListener(this));
    }
}
