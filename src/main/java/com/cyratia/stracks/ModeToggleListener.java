/*
 * Keeps two seek bars and their labels in step with a check box. Checking it clears the other
 * check box, enables pair A and disables pair B. Unchecking it only disables pair A.
 */
package com.cyratia.stracks;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SeekBar seekBarA, seekBarB;
	final TextView labelA, labelB;
	final CheckBox checkBox;
    ModeToggleListener(
            sTracksConfig outer, CheckBox checkBox, 
            SeekBar seekBarA, TextView labelA,
            SeekBar seekBarB, TextView labelB) {
		this.checkBox = checkBox;
		this.seekBarA = seekBarA;
		this.labelA = labelA;
		this.seekBarB = seekBarB;
		this.labelB = labelB;
	}

	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		// Pair B is not re-enabled in the else branch, so it stays disabled until other code
		// enables it.
		if (cb.isChecked()) {
			checkBox.setChecked(false);
			seekBarA.setEnabled(true);
			labelA.setEnabled(true);
			seekBarB.setEnabled(false);
			labelB.setEnabled(false);
		} else {
			seekBarA.setEnabled(false);
			labelA.setEnabled(false);
		}
	}
}
