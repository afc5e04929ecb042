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
			// Both "@label" and "label@" are removed so the label goes whether it sits in the
			// middle, at the end or at the start. A label that is a substring of another is
			// removed from that one too.
			this.dialog.labelList1 = this.dialog.labelList1.replace(new StringBuilder("@").append(label).toString(),"");
			this.dialog.labelList1 = this.dialog.labelList1.replace(new StringBuilder(label).append("@").toString(),"");
		}
		if ( listNumber == 2 )
		{
			this.dialog.labelList2 = this.dialog.labelList2.replace(new StringBuilder("@").append(label).toString(),"");
			this.dialog.labelList2 = this.dialog.labelList2.replace(new StringBuilder(label).append("@").toString(),"");
		}
		// Any other list number changes nothing but still writes the config.
		this.dialog.writeConfig(true);
	}
}
