/*
 * Each change of the seek bar, whether from the user or from code, shows the value in the label
 * and stores it unchanged as interactionTimeout.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;


class TimeoutSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final sTracksConfig config;
	final TextView label;
	TimeoutSeekBarListener(sTracksConfig config, TextView label) {
		this.config = config;
		this.label = label;
	}
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, progress 5 shows " Interaction Timeout: 5 min ".
		label.setText(new StringBuilder(" Interaction Timeout").
				append(config.format(": %d min ", progress)).toString());
		config.interactionTimeout = progress;
	}
}
