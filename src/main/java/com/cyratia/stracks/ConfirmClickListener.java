package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Restores the default settings once the user confirms.
 */
class ConfirmClickListener implements
		DialogInterface.OnClickListener {
	final sTracksConfig config;
	ConfirmClickListener(sTracksConfig configObj) {
		this.config = configObj;
	}

	public void onClick(DialogInterface dialog, int button) {
		// Reset, apply, rebuild the layout, then save, so the stored config matches what is shown.
		config.resetConfig();
		config.applySettings();
		config.initLayout();
		config.writeConfig(true);
		dialog.dismiss();
	}
}
