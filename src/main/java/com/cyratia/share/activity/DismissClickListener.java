/*
 * Dialog button handler that only refreshes the file explorer listing, ignoring which button was
 * pressed.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final FileExplorerActivity activity;
		
	DismissClickListener( FileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick( DialogInterface dialog, int which) {
    	activity.refresh();
    }
}
