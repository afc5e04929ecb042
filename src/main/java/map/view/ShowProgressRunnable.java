/*
 * Advances the progress dialog by one step; TileFetchTask posts one for each in-range tile it
 * visits.
 */
package map.view;

import dialogs.ProgressDialogBuilder;

class ShowProgressRunnable implements Runnable {
	final ProgressDialogBuilder view;

	ShowProgressRunnable(MapView owner, ProgressDialogBuilder view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.incrementProgress(1);
	}
}
