/*
 * Sets the picker color from hex text typed into a dialog, always forcing full opacity.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class HexColorDialogListener implements DialogInterface.OnClickListener {
	
	final ColorPickerActivity activity;
	final EditText input;
	
    HexColorDialogListener( ColorPickerActivity activity, EditText input) {
		this.activity = activity;
        this.input = input;
    }

	@Override
    public void onClick( DialogInterface dialog, int which) {
		// Parses as base 16; text that is not hex is ignored.
		int colorValue;
		try {
			colorValue = (int) Long.parseLong( input.getText().toString(), 16);
		} catch (NumberFormatException e) {
			return;
		}
		// Only the low 24 bits survive and 0xFF000000 is added, so "ff8800" becomes 0xFFFF8800 and
		// "12345678" becomes 0xFF345678.
		colorValue = colorValue & 0xFFFFFF;
		activity.pickerView.setColor( colorValue + 0xFF000000);
	}
}
