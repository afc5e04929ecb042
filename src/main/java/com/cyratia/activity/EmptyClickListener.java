/*
 * A dialog click listener with no action; it takes the activity argument without storing it.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	EmptyClickListener(TrackListActivity activity) {
	}
	@Override
	public void onClick(DialogInterface dialog, int id) { 
	}
}
