/*
 * Click handler that shows an ANT+ status alert, then sends the service an ant_update command with
 * empty arguments.
 */
package com.cyratia.stracks;

import android.view.View;

class AntStatusClickListener implements View.OnClickListener
{
	final sTracksConfig config;

	AntStatusClickListener( sTracksConfig config )
	{
		this.config = config;
	}

	@Override
	public void onClick( View v )
	{
		config.showAlert("ANT+ Status Update");
		config.sendServiceCommand("ant_update","",null);
	}
}
