/*
 * Dialog button handler that starts a new ConnectionTask, with this listener as its argument, on
 * each press.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class HomePositionClickListener implements DialogInterface.OnClickListener {
	final sTracksDialog dialog;
	HomePositionClickListener(sTracksDialog outer) {
		this.dialog = outer;
	}

	public void onClick(DialogInterface dialog2, int which) {
		new ConnectionTask(this).execute();
	}
}
