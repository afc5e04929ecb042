/*
 * Dialog button handler that only asks the file explorer to refresh, whatever button was pressed.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	
	final FileExplorerActivity activity;
		
    ReloadClickListener( FileExplorerActivity activity ) {
		this.activity = activity;	
    }

	@Override
    public void onClick( DialogInterface dialog, int which ) { 
		activity.refresh();
    }
}
