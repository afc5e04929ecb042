package com.cyratia.share.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * Despite the name, this opens the file and then refreshes the listing.
 */
class DeleteFileClickListener implements DialogInterface.OnClickListener {

	final FileExplorerActivity activity;
	final File file;

	DeleteFileClickListener( FileExplorerActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onClick( DialogInterface dialog, int which) {
		activity.openFile( file);
		activity.refresh();
	}
}
