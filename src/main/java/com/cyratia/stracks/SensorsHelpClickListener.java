/*
 * Dialog button handler that opens the sensors.html help page through the config, whichever button
 * was pressed.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class SensorsHelpClickListener implements DialogInterface.OnClickListener
{
	final sTracksConfig config;
	
	SensorsHelpClickListener( sTracksConfig config )
	{
		this.config = config;
	}
	
	@Override
	public void onClick( DialogInterface arg0, int which )
	{
		config.openHelp( "sensors.html" );
	}
}
