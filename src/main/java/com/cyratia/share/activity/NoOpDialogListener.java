/*
 * Dialog button handler that does nothing; the picker passed to its constructor is not kept.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	
    NoOpDialogListener( ColorPickerActivity activity) {
    }

	@Override
    public void onClick( DialogInterface dialog, int which) {
	}
}
