/*
 * Sets a progress dialog's value. When a message is given, it also clears the progress format,
 * sets the message and resets the value to zero, which overrides the progress just set. The
 * activity argument is not stored.
 */
package com.cyratia.activity;

import dialogs.ProgressDialogBuilder;

class ProgressMessageRunnable implements Runnable {
	final ProgressDialogBuilder dialog;
	final int progress;
	final String message;

	ProgressMessageRunnable(TrackListActivity activity, ProgressDialogBuilder 
			dialog, int progress, String message) {
		this.dialog=dialog;
		this.progress=progress;
		this.message=message;
	}
	@Override
	public void run() {
		dialog.setProgressValue(progress);
		if (message != null) {
			dialog.setProgressFormat("");
			dialog.setMessage(message);
			dialog.setProgressValue(0);
		}
	}
}
