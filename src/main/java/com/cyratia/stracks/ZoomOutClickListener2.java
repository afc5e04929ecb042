/*
 * Each tap passes 0.0 to the layout's setMapZoom.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomOutClickListener2 implements View.OnClickListener {
	final sTracksLayout layout;
    ZoomOutClickListener2(sTracksLayout outer) {
		this.layout = outer;
	}
	public void onClick(View v) {
		layout.setMapZoom(0.0f);
	}
}
