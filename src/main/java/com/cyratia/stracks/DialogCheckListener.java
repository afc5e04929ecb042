/*
 * On any check change, runs a TaskRunnable for this listener on the UI thread of the check list
 * task held as the holder's target.
 */
package com.cyratia.stracks;

import android.widget.CompoundButton;

class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LinkOpenTask dialogHolder;
	DialogCheckListener(LinkOpenTask outer) {
		dialogHolder = outer;
	}
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		((sTracksDialog.CheckListTask) dialogHolder.target).outer.runOnUiThread(new TaskRunnable(this));
	}
}
