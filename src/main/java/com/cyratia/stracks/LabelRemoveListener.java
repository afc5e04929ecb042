package com.cyratia.stracks;

import android.content.DialogInterface;


/**
 * Removes one label from an '@'-separated label list.
 */
class LabelRemoveListener implements DialogInterface.OnClickListener
{
	final sTracksDialog dialog;
	final int listNumber;
	final String label;
		
	LabelRemoveListener( sTracksDialog dialog, int listNumber, String label )
	{
		this.dialog = dialog;
		this.listNumber = listNumber;
		this.label = label;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{		
		if ( listNumber == 1 )
		{
			// Only entries equal to the whole label are removed, so the label goes whether it sits
			// in the middle, at the end or at the start.
			this.dialog.labelList1 = com.cyratia.activity.LabelRemoveListener.removeLabel(this.dialog.labelList1, label);
		}
		if ( listNumber == 2 )
		{
			this.dialog.labelList2 = com.cyratia.activity.LabelRemoveListener.removeLabel(this.dialog.labelList2, label);
		}
		// Any other list number changes nothing but still writes the config.
		this.dialog.writeConfig(true);
	}
}
