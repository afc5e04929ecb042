/*
 * Menu item handler that selects the index captured at construction, ignoring which, then marks
 * the dialog busy.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class DialogItemClickListener implements DialogInterface.OnClickListener
{
	final sTracksDialog dialog;
	final int index;
	
	DialogItemClickListener( sTracksDialog dialog, int index )
	{
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public void onClick( DialogInterface d, int which )
	{
		// Input suppression is lifted only around selectItem and is set on afterwards, even if it
		// was off before.
		sTracksRoot.suppressInput = false;
		dialog.selectItem( index );
		sTracksRoot.suppressInput = true;
		dialog.setBusy( true );
	}
}
