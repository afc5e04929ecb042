/*
 * Dialog task that carries the waypoint files and progress dialog of an upload. Its background
 * step starts a mode-1 BackgroundCommandTask, which reads these fields to send the files and then
 * post the UI update.
 */
package com.cyratia.activity;

import androidx.fragment.app.FragmentActivity;

import dialogs.DialogTask;
import dialogs.ProgressDialogBuilder;

import java.io.File;

class FileUploadTask extends DialogTask {
	final WayPointListActivity activity;
	final File[] files;
	final ProgressDialogBuilder dialog;

	FileUploadTask(WayPointListActivity activity, FragmentActivity hostActivity,
			String title, String message, File[] files, ProgressDialogBuilder dialog) {
		super(hostActivity,title,message);
		this.activity=activity;
		this.files=files;
		this.dialog=dialog;
	}
	@Override
	public void runInBackground() {
		new BackgroundCommandTask(this).execute();
	}
}
