/*
 * Displays a prepared alert dialog when run, so showing it can be queued as a Runnable instead of
 * done at once.
 */
package com.cyratia.stracks;

import dialogs.AlertDialogFragment;

// sTracksDialog (popup display)
class DialogPopupRunnable implements Runnable {
    final AlertDialogFragment dialog;

    DialogPopupRunnable(sTracksDialog owner, AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.displayDialog();
        return;
    }
}
