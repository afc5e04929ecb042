/*
 * Click listener with an empty body, for dialog buttons that need no action.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener(sTracksDialog dialog) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
