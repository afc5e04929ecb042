/*
 * Sets the message of the activity's progress dialog for one item of a batch and resets its value
 * to zero.
 */
package com.cyratia.activity;

class ProgressTitleRunnable implements Runnable {
	final TrackListActivity.ProgressTitleHandler owner;
	final String text;
	final int count;
	final int index;
	
	ProgressTitleRunnable(TrackListActivity.ProgressTitleHandler handler, String text1, int count, int index) {
		owner=handler;
		text=text1;
		this.count=count;
		this.index=index;
	}
	@Override
	public void run() {
		String title=text;
		// When there is more than one item, the position is prefixed, e.g. index 2, count 5 and
		// "run.gpx" give "2/5   run.gpx"; a single item shows the text alone.
		if (count>1) {
			title=owner.activity.formatString("%d/%d   %s",
					index,count,text);
		}
		owner.activity.progressDialog.setMessage(title);
		owner.activity.progressDialog.setProgressValue(0);
	}
}
