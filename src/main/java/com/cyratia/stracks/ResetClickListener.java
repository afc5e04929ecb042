/*
 * On any button of its dialog, starts a new ConnectionTask with this listener, which holds the
 * account and the client helper.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
	final sTracksAccount account;
	final net.TracksClient helper;

	ResetClickListener(sTracksAccount outer, net.TracksClient tracksHelper) {
		this.account = outer;
		this.helper = tracksHelper;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		new ConnectionTask(this).execute();
	}
}
