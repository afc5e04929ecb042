/*
 * Runs a tile's readData on its own thread so loading doesn't block the caller.
 */
package srtm;

class DownloadThread extends Thread {
	final Srtm3Tile downloader;
	
	DownloadThread(Srtm3Tile downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		downloader.readData();
	}
}
