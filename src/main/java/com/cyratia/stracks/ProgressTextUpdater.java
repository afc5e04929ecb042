/*
 * On run, writes a progress value and a status text into a progress bar and label. These belong
 * either to a track load listener (kind 0) or to an import task (any other kind), and the
 * constructor used fixes which cast applies.
 */
package com.cyratia.stracks;

class ProgressTextUpdater implements Runnable {
	public ProgressTextUpdater(TrackLoadProgress trackListener,
			int kb, String msg) {
		this.kind = 0;
		this.target = trackListener;
		this.progress = kb;
		this.text = msg;
	}
	public ProgressTextUpdater(sTracksTrack.ImportTask outer,
			int kb, String msg) {
		this.kind = 1;
		this.target = outer;
		this.progress = kb;
		this.text = msg;
	}
	final Object target;
	final int progress, kind;
	final String text;
	
	public void run() {
		switch (kind)
		{
		case 0:
			((TrackLoadProgress) target).progressBar.setProgress(progress);
			((TrackLoadProgress) target).label.setText(text);;
			break;
		default:
			((sTracksTrack.ImportTask) target).progressBar.setProgress(progress);
			((sTracksTrack.ImportTask) target).label.setText(text);;
			break;
		}
	}
}
