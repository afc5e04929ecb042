/*
 * Sets up and shows the activity's shared progress dialog with a title, a message, the upload icon
 * and cancelling enabled. StravaStatusRunnable later changes the message and values of the same
 * dialog.
 */
package com.cyratia.activity;

class ShowProgressRunnable implements Runnable {
	final TrackListActivity.StravaUploadHandler handler;
	final String title;
	final String message;
	
	ShowProgressRunnable(TrackListActivity.StravaUploadHandler handler, 
			String title, String message) {
		this.handler=handler;
		this.title=title;
		this.message=message;
	}
	@Override
	public void run() {
		handler.activity.progressDialog.setProgressStyle(1);
		handler.activity.progressDialog.setTitle(title);
		handler.activity.progressDialog.setMessage(message);
		handler.activity.progressDialog.setCancelable(true);
		handler.activity.progressDialog.setProgressDrawable(handler.activity.uploadIcon);
		handler.activity.progressDialog.displayDialog();
	}
}
