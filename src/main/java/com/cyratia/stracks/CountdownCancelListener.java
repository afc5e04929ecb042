/*
 * Cancelling the dialog, by back key or touching outside, has the same effect as the button: the
 * countdown stops and the interaction time is stamped.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.os.CountDownTimer;

class CountdownCancelListener implements DialogInterface.OnCancelListener {
	final sTracksDialog dialog;
	final CountDownTimer timer;
	CountdownCancelListener(sTracksDialog d, CountDownTimer t) {
		this.dialog = d;
		this.timer = t;
	}
	public void onCancel(DialogInterface dialog2) {
		timer.cancel();
		dialog.lastInteractionTime = System.currentTimeMillis();
	}
}
