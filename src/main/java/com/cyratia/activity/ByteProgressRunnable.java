/*
 * Applies one update to a ByteCountListener's dialog on the thread that runs it: mode 0 sets the
 * maximum and resets the value to zero, and any other mode sets the current value.
 */
package com.cyratia.activity;

class ByteProgressRunnable implements Runnable {
	public final int mode;
	final ByteCountListener owner;
	final int progress;
	
	public ByteProgressRunnable(ByteCountListener owner, 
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
