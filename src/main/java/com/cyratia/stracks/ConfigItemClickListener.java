package com.cyratia.stracks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

class ConfigItemClickListener implements AdapterView.OnItemClickListener
{
	ConfigItemClickListener(sTracksConfig config)
	{
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
		// position is used unadjusted on the wrapped adapter.
		final ArrayAdapter<com.cyratia.stracks.LabeledAction> adapter = (ArrayAdapter<com.cyratia.stracks.LabeledAction>)((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter();
		final com.cyratia.stracks.LabeledAction item = adapter.getItem(position);
		item.execute();
	}
}
