package map.view;

import dialogs.ProgressDialogBuilder;

import app.format.DateFormatter;

import http.HttpClient;
import threading.BackgroundTask;

import java.io.File;
import java.util.Date;

/// <summary>
/// Background task for radar animation tile downloading.
/// Downloads all frames and tiles for the current view,
/// then starts the frame countdown.
/// </summary>
class TileFetchTask extends BackgroundTask {
	final MapView owner;
	final ProgressDialogBuilder view;

	TileFetchTask(MapView owner, ProgressDialogBuilder view) {
		this.owner = owner;
		this.view = view;
	}

	@Override	
	public void doInBackground() {
		long t;
		boolean isDone = true;
		int z = this.owner.zoom, frameIndex, missingCount;
		String rPath1 = this.owner.mapsFolder.getPath() + "/Radar";
		String imgUrl;
		
		// Count missing tiles to determine if progress dialog is needed
		this.owner.tileMath.latToPixelY(this.owner.centerLat);
		long cx = this.owner.tileMath.lonToTileX(this.owner.centerLon) - this.owner.columns/2;
		long cy = this.owner.tileMath.latToTileY(this.owner.centerLat) - this.owner.rows/2;

		// Rounds now minus 60s down to a 600s slot, then goes back to the first of radarFrameCount
		// slots; e.g. 3 frames at 12:15:30 start at 11:50.
		t = (System.currentTimeMillis()/1000 - 60) / 600 * 600 - 600*(this.owner.radarFrameCount-1);
		missingCount = 0;
		for (frameIndex = 0; frameIndex < this.owner.radarFrameCount; ++frameIndex, t+=600)
		{
			for (long x=0; x<this.owner.columns; ++x)
			{
				for (long y=0; y<this.owner.rows; ++y)
				{
					// Skips grid cells outside the world's tile range at this zoom.
					if (x+cx<0 || x+cx >= this.owner.tileMath.getTileCount()) continue;
					if (y+cy<0 || y+cy >= this.owner.tileMath.getTileCount()) continue;
					File f = new File(rPath1 + "/" + t + this.owner.formatString("/%d/%d.%d.png", z, x+cx, y+cy));
					if (f.exists()) continue;
					++missingCount;
				}
			}
		}

		if (missingCount==0)
		{
			this.owner.showToast("Tiles complete");
		}
		else
		{
			this.view.displayDialog();
			// Polls up to 10 times at 50ms, about 0.5s, for the dialog to appear.
			for (int r1=0; r1<500; r1+=50)
			{
			    if (this.view.isDialogShowing()) break;
			    try { Thread.sleep(50); } catch (InterruptedException ignored) {}
			}
			
			if (!this.view.isDialogShowing())
			{
				this.owner.showToast("ProgressBar: open failed.");
			}
		
			z = this.owner.zoom;
			ProgressDialogBuilder pd = this.view;
			String rPath = this.owner.mapsFolder.getPath() + "/Radar";
			this.owner.tileMath.latToPixelY(this.owner.centerLat);
			cx = this.owner.tileMath.lonToTileX(this.owner.centerLon) - this.owner.columns/2;
			cy = this.owner.tileMath.latToTileY(this.owner.centerLat) - this.owner.rows/2;
			
			// Recomputed at download time, so it can differ from the counting pass near a slot
			// boundary.
			t = (System.currentTimeMillis()/1000 - 60) / 600 * 600;
			Date dt1 = new Date(t*1000);
			t = t - 600*(this.owner.radarFrameCount-1);
			Date dt2 = new Date(t*1000);
			String ts = DateFormatter.formatDate("HH:mm", dt1);
			String ts2 = DateFormatter.formatDate("HH:mm", dt2);
			// Posted for the UI thread, which lays the dialog out: its views are not set from this worker.
			this.owner.handler.post(new ShowStatusRunnable(this.owner, pd, ts2, ts));
			
			frames:
			for (frameIndex = 0; frameIndex < this.owner.radarFrameCount; ++frameIndex, t+=600)
			{
			    for (long x=0; x<this.owner.columns; ++x) 
			    {
			        for (long y=0; y<this.owner.rows; ++y)
			        {
			            if (x+cx < 0 || x+cx >= this.owner.tileMath.getTileCount()) continue;
			            if (y+cy < 0 || y+cy >= this.owner.tileMath.getTileCount()) continue;
			            File f = new File(rPath + "/" + t + this.owner.formatString("/%d/%d.%d.png", z, x+cx, y+cy));
			            				
			            this.owner.handler.post(new ShowProgressRunnable(this.owner, pd));
			            // A closed dialog means cancel, so the whole frame loop is left.
			            if (!pd.isDialogShowing())
			            {
			                // Cancel download
			                isDone = false;
			                this.owner.showToast("Download canceled.");
			                break frames;
			            }
			            if (f.exists()) continue;
			            // The %d placeholders are filled with zoom, x and y by formatString.
			            String uriString = this.owner.radarBaseUrl + t + "/" + this.owner.radarTileSize + "/%d/%d/%d/" + this.owner.radarColor + "/" + this.owner.radarOptions+"_0.png";
			            imgUrl = this.owner.formatString(uriString, z, x+cx, y+cy);
			            // Creates the time and zoom folders before writing the tile.
			            f.getParentFile().mkdirs();
			            HttpClient h = new HttpClient(imgUrl, 1000);
			            if (this.owner.userAgent!=null) h.setUserAgent(this.owner.userAgent);
			            if (!h.download(f))
			            {
			        	    f.delete();
			            	this.owner.logDebug("HTTP Error: "+h.getError());
			            }
			                
			        }
			    }
			}
			// Keep dialog visible briefly so user can read it
			try { Thread.sleep(1500); } catch (InterruptedException ignored) {}
			this.view.dismiss();

		}

		// On cancel the frame resets; otherwise the countdown starts on the handler thread.
		if (!isDone)
		{
			this.owner.radarFrame = 0;
			this.owner.updateStatus();
		}
		else
		{
			// Download completed — start the frame countdown
			this.owner.handler.post(new ScheduleCountdown(this));
		}
	}
}
