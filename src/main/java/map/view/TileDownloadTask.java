package map.view;


import http.HttpClient;
import threading.BackgroundTask;

import java.io.File;

/// <summary>
/// Background task that downloads a single map tile image.
/// Uses a temporary file then renames on success to avoid
/// leaving partial files.
/// </summary>
class TileDownloadTask extends BackgroundTask {
	final MapView owner;
	final File target;
	final boolean useTemplate;
	final String urlTemplate;
	final int zoom;
	final long tileX;
	final long tileY;

	TileDownloadTask(MapView owner, File target, boolean useTemplate, String urlTemplate, int zoom, long tileX, long tileY) {
		this.owner = owner;
		this.target = target;
		this.useTemplate = useTemplate;
		this.urlTemplate = urlTemplate;
		this.zoom = zoom;
		this.tileX = tileX;
		this.tileY = tileY;
	}
	
	@Override	
	public void doInBackground() {
		String url;
		HttpClient h;
		// Tracks concurrent downloads and the peak count seen.
		int n = this.owner.activeDownloads.incrementAndGet();
		if (n>this.owner.threadCount) this.owner.threadCount = n;
		if (this.owner.showTileDebug) this.owner.updateStatus();
		// Temp name includes the view id so separate views do not write the same partial file.
		File tempFile = new File(target.getPath() + "." + this.owner.getId() + ".thr");
		if (this.useTemplate)
		{
			url = this.owner.formatString(this.urlTemplate, this.zoom, this.tileX, this.tileY);
		}
		else
		{
			// Spread requests over the tile servers
			char srv = (char)( (tileX + tileY) % 3 + 'a' );
			if (this.owner.sourceName.startsWith("GMap"))
			{
				// Some sources use 4 digit-named servers; GMap uses 0-3, HERE and XYZ 1-4.
				srv = (char) ('0' + (tileX + tileY) % 4);
			}
			else if (this.owner.sourceName.startsWith("HERE"))
			{
				srv = (char) ('1' + (tileX + tileY) % 4);
			}
			else if (this.owner.sourceName.startsWith("XYZ"))
			{
				srv = (char) ('1' + (tileX + tileY) % 4);
			}
			url = this.owner.formatString(this.urlTemplate, srv, this.zoom, this.tileX, this.tileY);
		}
		h = new HttpClient(url, 5000);
		if (this.owner.userAgent!=null) h.setUserAgent(this.owner.userAgent);
		// Only a full download is renamed onto the target, so readers never see a partial tile.
		if (h.download(tempFile))
		{
			// Download succeeded — rename to final file
			tempFile.renameTo(this.target);
		}
		else
		{
			// Download failed — delete temp file and wait
			this.owner.downloadCount++;
			tempFile.delete();
			this.owner.logDebug(new StringBuilder(url).append("\n").append(h.getError()).toString());
			// Waits 5s after failure, holding this worker to slow repeated failing requests.
			try { Thread.sleep(5000); } catch (InterruptedException ignored) {}
		}
		// Decrement pairs with the increment at the start on every path.
		n = this.owner.activeDownloads.decrementAndGet();
		if (this.owner.showTileDebug) this.owner.updateStatus();
	}
	
}
