/*
 * Shows message as a long StyledToast with black text over a fixed style resource, built from the
 * dialog's context only when run.
 */
package com.cyratia.stracks;

import android.graphics.Color;

import dialogs.StyledToast;

class ShowDialogRunnable implements Runnable {

    final sTracksDialog dialog;
    final String message;

    ShowDialogRunnable( sTracksDialog th, String msg ) {
        dialog = th;
        message = msg;
    }

    @Override
    public void run() {
        StyledToast stoast = new StyledToast( dialog.context, message, 2131099824);
        stoast.setTextColor( Color.BLACK );
        stoast.showLong();
    }
}
