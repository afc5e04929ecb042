/*
 * Confirms a page layout reset: the page at the stored index is reset first, and only then is
 * tracking stopped through the same sTracksDialog.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

// sTracksLayout
class ConfirmResetListener  implements DialogInterface.OnClickListener { // reset layout of a page

    final sTracksDialog dialog;
    final int index;

    ConfirmResetListener(sTracksDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.resetPage(index);
        this.dialog.stopTracking(true);
    }
}
