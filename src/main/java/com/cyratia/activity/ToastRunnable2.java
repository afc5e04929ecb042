/*
 * Shows the message as a long toast in the activity's context; Toast needs a looper thread, so
 * this runnable is meant to be posted to a UI handler.
 */
package com.cyratia.activity;

import android.widget.Toast;

class ToastRunnable2 implements Runnable {
	final WayPointListActivity activity;
	final String message;

	ToastRunnable2(WayPointListActivity activity, String message) {
		this.activity=activity;
		this.message=message;
	}
	@Override
	public void run() {
		Toast.makeText(activity.context,message,Toast.LENGTH_LONG).show();
	}
}
