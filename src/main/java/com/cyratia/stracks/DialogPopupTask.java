/*
 * Runnable for sTracksAccount that shows a prepared alert dialog when it is run, so its display
 * can be queued.
 */
package com.cyratia.stracks;

import dialogs.AlertDialogFragment;

class DialogPopupTask implements Runnable {
    final AlertDialogFragment dialog;
    DialogPopupTask(sTracksAccount account, AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.displayDialog();
        return;
    }
}
