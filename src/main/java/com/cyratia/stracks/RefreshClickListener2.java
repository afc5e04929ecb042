package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Starts recording once the dialog is confirmed.
 */
class RefreshClickListener2 implements DialogInterface.OnClickListener {
	final sTracksDialog dialog;
	RefreshClickListener2(sTracksDialog setupDialog) {
		this.dialog = setupDialog;
	}

	public void onClick(DialogInterface dialogInterface, int arg1) {
		dialog.startRecording();
	}
}
