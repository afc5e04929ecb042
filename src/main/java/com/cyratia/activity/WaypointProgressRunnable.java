package com.cyratia.activity;

/**
 * Applies one update to a WaypointProgressHandler's dialog: mode 0 sets the maximum and resets the
 * value to zero, and any other mode sets the current value; both constructor branches store the
 * same fields.
 */
class WaypointProgressRunnable implements Runnable {
	public final int mode;
	final WayPointListActivity.WaypointProgressHandler owner;
	final int progress;
	
	public WaypointProgressRunnable(WayPointListActivity.WaypointProgressHandler owner, 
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
			owner.dialog.setProgressValue(progress); 
		}
	}
}
