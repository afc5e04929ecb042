package com.cyratia.share.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * Opens the file as text and then refreshes the listing.
 */
class OpenFileClickListener implements DialogInterface.OnClickListener {

	final FileExplorerActivity activity;
	final File file;

	OpenFileClickListener( FileExplorerActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onClick( DialogInterface dialog, int which) {
		activity.openFile( file);
		// The listing is refreshed after openFile returns, whichever button was pressed.
		activity.refresh();
	}
}
