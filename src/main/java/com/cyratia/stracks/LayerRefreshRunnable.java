/*
 * Runnable that sets the map's radar mode to the given state. When turning radar on with no
 * weather request made yet, it first posts a weather fetch.
 */
package com.cyratia.stracks;

class LayerRefreshRunnable implements Runnable
{
	final LayoutToggleClickListener toggleListener;
	final boolean visible;
	
	LayerRefreshRunnable( LayoutToggleClickListener toggleListener, boolean visible )
	{
		this.toggleListener = toggleListener;
		this.visible = visible;
	}

	@Override
	public void run()
	{
		if ( visible && !toggleListener.layout.weatherRequested )
		{
			toggleListener.layout.handler.post( new WeatherFetchTask( toggleListener.layout, "rainviewer.com" ) );
		}
		toggleListener.layout.mapView.setRadarMode( visible );
	}
}
