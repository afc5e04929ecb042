/*
 * Carries out a confirmed delete: a plain file is removed at once and the listing refreshed, while
 * a folder gets a progress dialog and a DeleteFolderTask that deletes it and refreshes afterwards.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

import java.io.File;

import dialogs.ProgressDialogBuilder;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	
	final FileExplorerActivity activity;
	final File file;
		
    ConfirmDeleteListener( FileExplorerActivity activity, File file ) {
		this.activity = activity;
		this.file = file;	
    }

	@Override
    public void onClick( DialogInterface dialog, int which ) {
		if( file.isDirectory()) {
			ProgressDialogBuilder progressDialog = new ProgressDialogBuilder( activity);
			progressDialog.setProgressStyle( 0);
			progressDialog.setMessage( "Deleting Folder");
			progressDialog.displayDialog();
			new DeleteFolderTask( activity, file, progressDialog).execute();
		}
		else {
			file.delete();
			// The refresh runs whether or not the delete succeeded.
			activity.refresh();
		}
    }
}
