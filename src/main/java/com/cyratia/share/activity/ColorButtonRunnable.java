/*
 * Acts on a color picker button whose Integer tag selects the action: tag -1 closes the picker
 * without a result, any other negative tag returns the current picker color, and non-negative tags
 * change nothing.
 */
package com.cyratia.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

class ColorButtonRunnable implements Runnable {

	final ColorPickerActivity.ButtonListener owner;
	final View view;
	
	ColorButtonRunnable( ColorPickerActivity.ButtonListener listener, View view) {
        this.owner = listener;
        this.view = view;
    }

	@Override
    public void run() {
		Button button = (Button)view;		
		// The tag must be an Integer; a tag of any other type fails the cast.
		int index = (Integer)view.getTag();		
		int color;
		
		if( index == -1) {
			owner.picker.finish();
			return;
		}		
		color = owner.picker.pickerView.getColor();		
		if( index < 0) {
			button.setBackgroundColor( 0xFFA0A0A0);
			Intent in = new Intent();
			in.putExtra( "color1", color);
			in.putExtra( "color2", color);
			in.putExtra( "param1", owner.picker.extraParam);
			owner.picker.setResult( Activity.RESULT_OK, in);
			owner.picker.finish();
		}
	}

}
