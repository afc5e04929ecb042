/*
 * Minus button: it is ignored while the layout is locked. While paused, it removes one field from
 * the current page and rebuilds that page; otherwise it sends action 0 to the layout.
 */
package com.cyratia.stracks;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {
	final sTracksLayout layout;
	DecrementClickListener(sTracksLayout outer) {
		this.layout = outer;
	}

	public void onClick(View v) {
		if (layout.locked) return;
		if (layout.paused) {
			int x = layout.currentPage;
			// the first pages keep at least one field
			int minimum = x <= 2 ? 1 : 0;
			// For example, page 2 with one field stays as it is, while page 3 can drop to zero
			// fields.
			if (layout.pageTypes[x] > minimum) {
				layout.pageTypes[x]--;
				layout.buildPage(x);
			}
		} else layout.onButtonAction(0);
	}
}
