/*
 * Button handler that hides the keyboard and dismisses the stored dialog fragment, whichever
 * button was pressed.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
	final dialogs.AlertDialogFragment dialog;
	
	ConfirmDialogClickListener( sTracksConfig config, dialogs.AlertDialogFragment c_f )
	{
		this.dialog = c_f;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		this.dialog.hideKeyboard();
		this.dialog.dismiss();
	}
};
