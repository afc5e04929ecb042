/*
 * Negative-button handler that does nothing, so pressing the button only closes the dialog.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class HomeNegativeClickListener implements DialogInterface.OnClickListener {

    HomeNegativeClickListener( sTracksDialog root ) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // just finish the dialog

    }
}
