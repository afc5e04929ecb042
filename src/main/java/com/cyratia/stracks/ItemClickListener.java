/*
 * Dialog click listener that sets the config's language to the item string fixed at construction,
 * whichever button was pressed.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ItemClickListener implements
		DialogInterface.OnClickListener {
	final String item;
	final sTracksConfig config;
	ItemClickListener(sTracksConfig configObj, String item) {
		this.config = configObj;
		this.item = item;
	}
	public void onClick(DialogInterface dialog, int arg1) {
		config.setLanguage(item);
	}
}
