/*
 * Steps displayMode through 0, 2, 3, 5, 6 and back to 0, skipping modes 1 and 4.
 */
package com.cyratia.stracks;

import android.view.View;

class ModeCycleClickListener implements View.OnClickListener {
	final sTracksLayout layout;
    ModeCycleClickListener(sTracksLayout outer) {
		this.layout = outer;
	}

	public void onClick(View v) {
		layout.displayMode = (layout.displayMode + 1) % 7;
		if (layout.displayMode == 1) layout.displayMode = 2;
		if (layout.displayMode == 4) layout.displayMode = 5;
	}
}
