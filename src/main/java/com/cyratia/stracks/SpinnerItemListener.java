/*
 * Marks the chosen position in the adapter and sets the language from that entry, after removing
 * any "(System)" marker and trimming spaces.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
	final sTracksConfig.ItemListAdapter unitsHolder;
	final String[] items;
	final sTracksConfig config;
	SpinnerItemListener(sTracksConfig configObj,
			sTracksConfig.ItemListAdapter unitsObj, String[] items) {
		this.config = configObj;
		this.unitsHolder = unitsObj;
		this.items = items;
	}

	public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
		long id) {
	unitsHolder.setSelectedPosition(pos);
	// For example, "X (System)" becomes "X".
	String item = items[pos].replace("(System)", "").trim();
	config.setLanguage(item);
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
