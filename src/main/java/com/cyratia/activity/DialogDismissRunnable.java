/*
 * Dismisses a dialog that is still showing; any exception from dismiss is caught and logged
 * through the activity with the prefix "dismiss: ".
 */
package com.cyratia.activity;

import dialogs.AlertDialogFragment;

class DialogDismissRunnable implements Runnable {
	final TrackListActivity activity;
	final AlertDialogFragment dialog;
	
	DialogDismissRunnable(TrackListActivity activity, AlertDialogFragment dialog) {
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void run() {
		// This check makes a repeated or late run do nothing.
		if (!dialog.isDialogShowing()) return;
		try {
			dialog.dismiss();
		}
		catch (Exception e) {
			activity.log(new StringBuilder("dismiss: ").append(e.toString()).toString());
		}
	}	
}
