/*
 * List item handler that copies the tapped choice into a text field and closes the list. Because
 * which indexes choices directly, choices must be in the order the items were shown.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener
{
	final android.widget.EditText textField;
	final String[] choices;

	ChoiceSelectListener( sTracksDialog dialog, android.widget.EditText textField, String[] choices )
	{
		this.textField = textField;
		this.choices = choices;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		textField.setText( choices[which] );
		dialog.dismiss();
	}
}
