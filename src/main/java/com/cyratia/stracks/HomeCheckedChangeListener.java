/*
 * Checkbox listener: checking marks the home position as undefined, unchecking as defined, and the
 * configuration is saved at once.
 */
package com.cyratia.stracks;

import android.widget.CompoundButton;

class HomeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final sTracksDialog dialog;
	HomeCheckedChangeListener(sTracksDialog outer) {
		dialog = outer;
	}

	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		dialog.homeDefined = !checked;
		dialog.writeConfig(true);
	}
}
