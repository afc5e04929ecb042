/*
 * Updates the upload status in the activity's shared progress dialog. Mode 0 sets a status
 * message, a scale of 0 to 100 with a percent format and a starting value of 10; any other mode
 * sets the value to 100.
 */
package com.cyratia.activity;

class StravaStatusRunnable implements Runnable {
	public final int mode;
	final TrackListActivity.StravaUploadHandler owner;
	
	public StravaStatusRunnable(TrackListActivity.StravaUploadHandler owner, int mode) {
		this.mode=mode;
		switch (mode) {
		case 0:
			this.owner=owner;
			break;
		default:
			this.owner=owner;
		}
	}
	@Override
	public void run() {
		switch (mode) {
		case 0:
			owner.activity.progressDialog.setMessage("Strava Upload Status ...");
			owner.activity.progressDialog.setMax(100);
			// With this format a value of 10 shows as " 10 %".
			owner.activity.progressDialog.setProgressFormat("%3d %%");
			owner.activity.progressDialog.setProgressValue(10);
			break;
		default:
			owner.activity.progressDialog.setProgressValue(100);
		}
	}
}
