/*
 * Shows an alert on the activity's host with the stored title and message and a single neutral
 * "continue" button that has no click listener attached.
 */
package com.cyratia.activity;

import dialogs.AlertDialogFragment;

class ContinueDialogRunnable implements Runnable {
	final WayPointListActivity activity;
	final String title;
	final String message;
	
	ContinueDialogRunnable(WayPointListActivity activity, String title, String message) {
		this.activity=activity;
		this.title=title;
		this.message=message;
	}
	@Override
	public void run() {
		AlertDialogFragment dialog=new AlertDialogFragment(activity.host);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setNeutralButton("continue", null);
		dialog.displayDialog();
	}
}
