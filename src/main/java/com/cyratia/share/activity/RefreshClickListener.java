/*
 * Dialog button handler that only refreshes the file explorer listing; the pressed button index is
 * ignored.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {
	
	final FileExplorerActivity activity;
		
    RefreshClickListener( FileExplorerActivity activity) {
		this.activity = activity;	
    }

	@Override
    public void onClick( DialogInterface dialog, int which) { 
    	activity.refresh();
    }
}
