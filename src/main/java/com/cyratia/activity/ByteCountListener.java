/*
 * Forwards download byte counts to a progress dialog by posting ByteProgressRunnable to the
 * activity handler: onTotal sets the maximum and onProgress sets the current value.
 */
package com.cyratia.activity;

import dialogs.ProgressDialogBuilder;
import http.ProgressListener;

class ByteCountListener extends ProgressListener {
	final WayPointListActivity activity;
	final ProgressDialogBuilder dialog;
	int lastPercent=0;
	
	ByteCountListener(WayPointListActivity activity, ProgressDialogBuilder dialog) {
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onProgress(int currentBytes, int totalBytes) {
		// Both counts are divided by 10 so maximum and value share one scale, e.g. 2500 of 5000
		// bytes gives 250 of 500; a post is skipped while the scaled value is unchanged.
		int percent=currentBytes/10;
		if (percent==lastPercent) return;
		activity.handler.post(new ByteProgressRunnable(ByteCountListener.this,percent,1));
		lastPercent=percent;
	}
	@Override
	public void onTotal(int totalBytes) {
		int total=totalBytes/10;
		WayPointListActivity.logMessage(activity, "total bytes: "+totalBytes);
		activity.handler.post(new ByteProgressRunnable(ByteCountListener.this,total,0));
	}
}
