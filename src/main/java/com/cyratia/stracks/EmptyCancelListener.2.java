package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Cancel handler that does nothing; cancelling leaves settings unchanged.
 */
class EmptyCancelListener implements DialogInterface.OnCancelListener
{
	EmptyCancelListener( sTracksConfig config )
	{
	}
	
	@Override
	public void onCancel( DialogInterface dialog )
	{
	}
}
