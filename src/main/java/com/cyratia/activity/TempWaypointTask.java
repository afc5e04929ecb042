/*
 * Background step between ReceiveWaypointsTask and the import: it picks tmp.wpt in the activity's
 * temporary directory and starts WaypointFileImportTask with that file and the progress dialog.
 */
package com.cyratia.activity;

import dialogs.ProgressDialogBuilder;
import threading.BackgroundTask;

import java.io.File;

class TempWaypointTask extends BackgroundTask {
	final ReceiveWaypointsTask task;
	final ProgressDialogBuilder dialog;
	
	TempWaypointTask(ReceiveWaypointsTask task, ProgressDialogBuilder 
				dialog) {
		this.task=task;
		this.dialog=dialog;
	}
	@Override
	public void doInBackground() {
		WayPointListActivity activity=task.activity;
		ProgressDialogBuilder dialog=TempWaypointTask.this.dialog;
		File f=new File(activity.tmpDir, "tmp.wpt");
		new WaypointFileImportTask(activity, f, dialog).execute();
	}
}
