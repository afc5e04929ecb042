/*
 * Long-click handler for the label list. It opens a confirmation for removing the pressed label
 * and closes the list dialog; the confirming click itself is handled by LabelRemoveListener.
 */
package com.cyratia.activity;

import android.view.View;
import android.widget.AdapterView;

import dialogs.AlertDialogFragment;

class LabelLongClickListener implements AdapterView.OnItemLongClickListener
{
    final DialogShowListener owner;

    LabelLongClickListener(DialogShowListener d)
    {
        this.owner = d;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        TrackListActivity containerActivity = owner.activity;
        String label = owner.items[i];
        int mode = owner.index;
        AlertDialogFragment alert = new AlertDialogFragment(containerActivity);
        alert.setTitle("Label:  " + label);
        // The list number is appended directly, so mode 2 gives "Remove from Label-List2 ?".
        alert.setMessage("Remove from Label-List" + mode + " ?");
        LabelRemoveListener clickListener = new LabelRemoveListener(containerActivity, mode, label);
        alert.setNeutralButton(containerActivity.okLabel, clickListener);
        alert.setNegativeButton(containerActivity.cancelLabel, null);
        alert.displayDialog();
        // The list dialog is dismissed right after the confirmation is shown, so only the
        // confirmation remains open.
        owner.dialog.dismiss();
        return true;
    }
}
