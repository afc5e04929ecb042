/*
 * Closes an AlertDialogFragment when it is cancelled, calling the fragment's hideKeyboard before
 * dismissing it.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {

    final AlertDialogFragment dialog;

    DialogCancelListener2( sTracksConfig root, AlertDialogFragment dlg ) {
        dialog = dlg;
    }

    @Override
    public void onCancel( DialogInterface dialogInterface ) {
        dialog.hideKeyboard();
        dialog.dismiss();
    }
}
