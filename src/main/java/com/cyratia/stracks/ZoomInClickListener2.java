/*
 * Each tap passes 1.5 to the layout's setMapZoom.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomInClickListener2 implements View.OnClickListener {
	final sTracksLayout layout;
    ZoomInClickListener2(sTracksLayout outer) {
		this.layout = outer;
	}

	public void onClick(View v) {
		layout.setMapZoom(1.5f);
	}
}
