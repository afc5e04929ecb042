/*
 * Deletes a folder tree through the explorer activity, keeps the progress dialog up for a further
 * 1.5 seconds, dismisses it, then posts a DispatchRunnable to the activity's handler so the
 * listing refresh runs from that handler.
 */
package com.cyratia.share.activity;

import java.io.File;

import dialogs.ProgressDialogBuilder;
import threading.BackgroundTask;

class DeleteFolderTask extends BackgroundTask {
	
	final FileExplorerActivity activity;
	final File folder;
	final ProgressDialogBuilder progressDialog;

	DeleteFolderTask( FileExplorerActivity activity, File file,
			ProgressDialogBuilder progressDialog) {
		this.activity = activity;
		this.folder = file;
		this.progressDialog = progressDialog;
	}

	@Override
	public void doInBackground() {
		activity.deleteRecursively( folder);
		try {
			Thread.sleep( 1500);
		} catch( InterruptedException e) {
		}

		progressDialog.dismiss();
		activity.handler.post( new DispatchRunnable( this));
	}

}
