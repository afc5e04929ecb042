/*
 * Fetches the waypoint URL and keeps only its first line as waypointText; when no lines come back
 * it shows the client's error and sets waypointText to empty.
 */
package com.cyratia.stracks;

import http.HttpClient;
import threading.BackgroundTask;

class LoadWaypointTask extends BackgroundTask
{
	final sTracksLayout layout; 
  
  LoadWaypointTask(final sTracksLayout layout_)
  {
		layout= layout_;
  }
  
  @Override
  public void doInBackground()
  {
  	final HttpClient client= new HttpClient(layout.waypointUrl);
  	
  	String[] data= client.getLines();
  	
		String text= "";
		
		if (data != null && data.length != 0) text= data[0];
		else
		{
			layout.showAlert(client.getError());
		}

		layout.waypointText= text;
	}
}
