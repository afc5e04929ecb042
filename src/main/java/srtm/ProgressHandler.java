/*
 * HTTP client for Srtm3Tile downloads that passes each progress report to the dialog, if one was
 * given.
 */
package srtm;

import dialogs.ProgressDialogBuilder;

import http.HttpClient;

class ProgressHandler extends HttpClient {
	final ProgressDialogBuilder listener;
	
	ProgressHandler(Srtm3Tile srtm3Tile, String url, ProgressDialogBuilder progress) {
		super(url);
		this.listener = progress;
	}

	@Override
	public void onProgress(int size) {
		if (listener != null) {
			listener.setProgressValue((int)size);
		}
	}
}
