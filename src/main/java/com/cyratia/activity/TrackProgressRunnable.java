/*
 * Applies one update to a DownloadProgressHandler's dialog. Mode 0 sets the maximum and resets the
 * value to zero. Other modes set the value only when it differs from the owner's lastPercent and
 * then store it, so repeated equal values make no dialog call.
 */
package com.cyratia.activity;

class TrackProgressRunnable implements Runnable {
	public final int mode;
	final TrackListActivity.DownloadProgressHandler owner;
	final int progress;
	
	public TrackProgressRunnable(TrackListActivity.DownloadProgressHandler owner, 
			int progress, int mode) {
		this.mode=mode;
		switch (mode) {
		case 0:
			this.owner=owner;
			this.progress=progress;
			break;
		default:
			this.owner=owner;
			this.progress=progress;
		}
	}
	@Override
	public void run() {
		switch (mode) {
		case 0:
			owner.dialog.setMax(progress);
			owner.dialog.setProgressValue(0);
			break;
		default:
			// lastPercent lives on the owner, so it is shared by every runnable posted for that
			// handler.
			if (progress != this.owner.lastPercent) {
				owner.dialog.setProgressValue(progress); 
				this.owner.lastPercent=progress;
			}
		}
	}
}
