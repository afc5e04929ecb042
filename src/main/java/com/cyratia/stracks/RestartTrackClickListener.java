/*
 * Dialog button handler that calls startRecording on the given sTracksDialog, whichever button
 * index it receives.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class RestartTrackClickListener implements DialogInterface.OnClickListener {
	final sTracksDialog dialog;
	RestartTrackClickListener(sTracksDialog setupDialog) {
		this.dialog = setupDialog;
	}

	public void onClick(DialogInterface dialogInterface, int arg1) {
		dialog.startRecording();
	}
}
