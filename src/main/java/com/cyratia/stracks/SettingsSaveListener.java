/*
 * On click, copies the dialog's check boxes and seek bars into the config, then applies and saves
 * the settings.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.SeekBar;

/**
 * Saves the recording settings (auto-start, auto laps) from the dialog controls.
 */
class SettingsSaveListener implements
DialogInterface.OnClickListener {
	final CheckBox boxA, boxB, boxC;
	final SeekBar seekA, seekB;
	final sTracksConfig config;
	SettingsSaveListener(sTracksConfig configObj, CheckBox boxA,
			CheckBox boxB, CheckBox boxC, SeekBar seekA, SeekBar seekB) {
		this.config = configObj;
		this.boxA = boxA;
		this.boxB = boxB;
		this.boxC = boxC;
		this.seekA = seekA;
		this.seekB = seekB;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		// Sends the current hrvValue to the service as an ant_reset_hrv command before any field
		// is changed.
		config.sendServiceCommand("ant_reset_hrv", config.format("%d", config.hrvValue), null);
		config.autoStart = boxA.isChecked();
		// The mode starts at 0 and box C is tested last, so if both B and C are checked the mode
		// ends up as 2.
		config.autoLapMode = 0;
		if (boxB.isChecked()) config.autoLapMode = 1;
		if (boxC.isChecked()) config.autoLapMode = 2;
		// Both seek bar positions are stored as they are, with no scaling.
		config.autoLapTime = seekA.getProgress();
		config.autoLapDistance = seekB.getProgress();
		config.applySettings();
		config.writeConfig(true);
	}
}
