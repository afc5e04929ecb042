/*
 * Click listener with an empty body, giving a dialog button that runs no action of its own.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(sTracksDialog dialog) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
