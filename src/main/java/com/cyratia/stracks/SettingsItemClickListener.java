/*
 * Runs the LabeledAction of the settings row that was tapped.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

class SettingsItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * The config argument is not kept.
	 */
	SettingsItemClickListener(sTracksConfig config)
	{
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// The cast assumes the list wraps its adapter in a HeaderViewListAdapter, as a ListView
		// does once header or footer views are added.
		final ArrayAdapter<sTracksConfig.LabeledAction> adapter = (ArrayAdapter<sTracksConfig.LabeledAction>)((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter();
		final sTracksConfig.LabeledAction item = adapter.getItem(position);
		item.execute();
	}
}
