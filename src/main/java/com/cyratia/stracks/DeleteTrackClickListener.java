/*
 * Confirms a track deletion: clears startFix, ends the track with no extra data, then deletes the
 * file taken from trackWriter, after endTrack has run.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class DeleteTrackClickListener implements DialogInterface.OnClickListener {

    final sTracksDialog dialog;

    DeleteTrackClickListener( sTracksDialog dlg ) {
        dialog = dlg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.startFix = null;  // don't restart automatically
        dialog.endTrack( 0, null, null);
        dialog.trackWriter.getFile().delete();
    }
}
