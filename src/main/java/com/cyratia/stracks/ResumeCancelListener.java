/*
 * When the dialog is cancelled, stores the time and index given at construction as the config's
 * selection. It then applies the brightness for that index and unlocks the pager.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class ResumeCancelListener implements DialogInterface.OnCancelListener {
	final long time;
	final int index;
	final sTracksConfig config;
	final AlertDialogFragment dialog;

	ResumeCancelListener(sTracksConfig configObj, long time2, int i, AlertDialogFragment dialog2) {
		this.config = configObj;
		this.time = time2;
		this.index = i;
		this.dialog = dialog2;
	}

	public void onCancel(DialogInterface dialog2) {
	    config.selectedTime = time;
	    // selectedIndex is set before applyBrightness runs.
	    config.applyBrightness(config.selectedIndex = index);
	    config.unlockPager();
	}
}
