/*
 * Background task that connects the client and uploads one waypoint file. On failure it shows the
 * client's last reply; on success it shows the file name.
 */
package com.cyratia.stracks;

import threading.BackgroundTask;


import java.io.File;

class WaypointUploadTask extends BackgroundTask
{
	final File file;
	final net.TracksClient client;
	final sTracksBasic basic;
	
	WaypointUploadTask( sTracksBasic basic, net.TracksClient client, File file )
	{
		this.basic = basic;
		this.client = client;
		this.file = file;
	}

	@Override
	public void doInBackground()
	{
		// A nonzero connect result counts as failure, and the upload is then not attempted.
		if ( client.connect() != 0 )
		{
			basic.showAlert( new StringBuilder("Upload Waypoint: ").append(client.getLastReply()).toString() );
			return;
		}
		
		if ( !client.putWaypoints(new File[] { file } ) )
		{
			basic.showAlert( new StringBuilder("Upload Waypoint: ").append(client.getLastReply()).toString() );
			return;
		}
		
		basic.showAlert( file.getName()+" uploaded." );		
	}
}
