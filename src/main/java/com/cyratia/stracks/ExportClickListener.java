package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Starts a password reset task on click.
 */
class ExportClickListener implements DialogInterface.OnClickListener {
	final sTracksDialog dialog;
	ExportClickListener(sTracksDialog outer) {
		this.dialog = outer;
	}

	public void onClick(DialogInterface dialog2, int which) {
		new PasswordResetTask(this).start();
	}
}
