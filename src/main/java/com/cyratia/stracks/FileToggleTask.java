/*
 * Background task that toggles an SRTM3 tile file. If the file exists it is deleted; otherwise it
 * is downloaded through the tile object with the layout's progress dialog. Afterwards the status
 * is cleared and the map is redrawn.
 */
package com.cyratia.stracks;

import threading.BackgroundTask;


import java.io.File;

class FileToggleTask extends BackgroundTask
{
	final File file;
	final sTracksLayout layout;
	final srtm.Srtm3Tile srtm3Tile;

    FileToggleTask( sTracksLayout layout, File file, srtm.Srtm3Tile srtm3Tile )
	{
		this.layout = layout;
		this.file = file;
		this.srtm3Tile = srtm3Tile;
	}

	@Override
	public void doInBackground()
	{
		if ( file.exists() )
		{
			layout.showAlert( new StringBuilder("Delete ").append(file.getName()).toString() );
			file.delete();
		}
		else
		{
			layout.showAlert( new StringBuilder("Download ").append(file.getName()).toString() );
			// On a failed download the task posts a message and returns before the map refresh.
			if ( !srtm3Tile.download( file, layout.progressDialog ) )
			{
				layout.postTimedMessage( file.getName(), "Download failed.", 0L );
				return;
			}
		}

		// The task pauses before resetting the overlay; an interrupt only shortens the pause.
		try { Thread.sleep(1500); } catch ( InterruptedException ie ) {}
		layout.statusMessage = "";
		layout.overlay.reset();
		layout.mapView.postInvalidate();
	}
}
