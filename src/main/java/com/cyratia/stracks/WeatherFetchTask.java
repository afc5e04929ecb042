package com.cyratia.stracks;

import java.net.HttpURLConnection;
import java.net.URL;

import map.view.MapView;
import threading.BackgroundTask;

/**
 * Posted once when the radar layer is first shown (LayerRefreshRunnable): marks the weather data
 * as requested, becomes the layout's radar state and asks the radar tile server in the background
 * whether it answers. isConnected() picks the radar icon of the status text (StatusTextUpdater).
 */
class WeatherFetchTask extends BackgroundTask implements Runnable
{
	final sTracksLayout layout;
	final String host;
	/**
	 * volatile because doInBackground writes it and isConnected reads it from another thread.
	 */
	volatile boolean connected = false;

	WeatherFetchTask( sTracksLayout layout, String host )
	{
		this.layout = layout;
		this.host = host;
	}

	@Override
	public void run()
	{
		layout.weatherRequested = true;
		layout.radar = this;
		execute();
	}

	@Override
	public void doInBackground()
	{
		// Any HTTP answer of the radar server counts as connected; no answer leaves it off.
		try
		{
			// Only radarBaseUrl is contacted; host only names the server in the log.
			HttpURLConnection connection = (HttpURLConnection) new URL( MapView.radarBaseUrl ).openConnection();
			connection.setConnectTimeout( 5000 );
			connection.setReadTimeout( 10000 );
			// getResponseCode gives -1 for a reply that is not valid HTTP, so any status counts,
			// even 404 or 500.
			connected = connection.getResponseCode() > 0;
			connection.disconnect();
		}
		catch ( Exception ex )
		{
			connected = false;
			layout.log( "Radar: " + host + " not reachable: " + ex );
		}
	}

	boolean isConnected()
	{
		return connected;
	}
}
