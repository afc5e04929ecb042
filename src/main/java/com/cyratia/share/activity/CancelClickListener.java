/*
 * Dialog button handler that only asks the file explorer to refresh its listing, whichever button
 * index was pressed.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final FileExplorerActivity activity;
		
    CancelClickListener( FileExplorerActivity activity) {
		this.activity = activity;	
    }

	@Override
    public void onClick( DialogInterface dialog, int which) {
		activity.refresh();
    }
}
