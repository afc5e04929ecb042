package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so the dialog just closes.
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    EmptyDialogClickListener( sTracksDialog root ) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // just finish the dialog

    }
}
