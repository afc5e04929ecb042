package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * OK of the display dialog: takes over the interval, brightness and time-out the seek bars set.
 */
class ConfirmClickListener implements
		DialogInterface.OnClickListener {
	final sTracksConfig config;
	ConfirmClickListener(sTracksConfig configObj) {
		this.config = configObj;
	}

	public void onClick(DialogInterface dialog, int button) {
		// Take over, apply (which rebuilds the layout), then save, so the stored config matches what is shown.
		config.resetConfig();
		config.applySettings();
		config.writeConfig(true);
		dialog.dismiss();
	}
}
