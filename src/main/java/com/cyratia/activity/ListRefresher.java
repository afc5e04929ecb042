/*
 * A Runnable that tells TrackListActivity's adapter its data changed and shows or hides the
 * progress bar, depending on the flag given at construction.
 */
package com.cyratia.activity;

import android.view.View;

class ListRefresher implements Runnable
{
	final TrackListActivity activity;
	final boolean visible;
	
	ListRefresher( TrackListActivity _activity, boolean _visible )
	{
		activity = _activity;
		visible = _visible;
	}

	@Override
	public void run()
	{
		activity.trackAdapter.notifyDataSetChanged();
		if( visible )
		{
			activity.progressBar.setVisibility( View.VISIBLE );
		}
		else
		{
			activity.progressBar.setVisibility( View.INVISIBLE );
		}
	}
}
