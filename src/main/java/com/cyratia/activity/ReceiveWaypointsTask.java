/*
 * Starts a waypoint download. The background step builds and shows a cancelable progress dialog
 * and then runs TempWaypointTask with it. That task hands off to WaypointFileImportTask, which
 * downloads into tmp.wpt and splits the result, with ByteCountListener updating this same dialog.
 */
package com.cyratia.activity;

import androidx.fragment.app.FragmentActivity;

import dialogs.DialogTask;
import dialogs.ProgressDialogBuilder;

class ReceiveWaypointsTask extends DialogTask {
	final WayPointListActivity activity;

	ReceiveWaypointsTask(WayPointListActivity activity, FragmentActivity hostActivity,
			String title,String message) {
		super(hostActivity,title,message);
		this.activity=activity;
	}
	@Override
	public void runInBackground() {
		ProgressDialogBuilder dialog=new ProgressDialogBuilder(activity);
		dialog.setProgressStyle(1);
		dialog.setCancelable(true);
		dialog.setMessage("Receiving Waypoints ...");
		dialog.displayDialog();
		new TempWaypointTask(ReceiveWaypointsTask.this,dialog).execute();
	}
}
