/*
 * On a click, stores the time and index fixed at construction as the config's selection, applies
 * the brightness for that index and dismisses the dialog.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class SelectionClickListener implements DialogInterface.OnClickListener {
	final long time;
	final int index;
	final sTracksConfig config;

	SelectionClickListener(sTracksConfig configObj, long time2, int i) {
		this.config = configObj;
		this.time = time2;
		this.index = i;
	}

	public void onClick(DialogInterface dialog, int which) {
		config.selectedTime = time;
		// selectedIndex is set before applyBrightness runs.
		config.applyBrightness(config.selectedIndex = index);
		dialog.dismiss();
	}
}
