/*
 * Loads a track file in the background as if it were being recorded, then posts a TaskRunnable to
 * the track's handler. Recording must run around parse(), since updateSensorData counts distance
 * and ascent only while recording is set. importing stays true for the whole load.
 */
package com.cyratia.stracks;

import threading.BackgroundTask;
import track.TrackFile;
import dialogs.AlertDialogFragment;

class TrackResumeTask extends BackgroundTask {

	final TrackFile recorder;
	final String name;
	final AlertDialogFragment listener;
	final sTracksTrack track;
	
	TrackResumeTask(sTracksTrack outer, String name,
			TrackFile recorder,
			AlertDialogFragment alertDialogFragment) {
		this.track = outer;
		this.name = name;
		this.recorder = recorder;
		this.listener = alertDialogFragment;
	}

	@Override
    public void doInBackground() {
    	track.importing = true;
        track.beginTrack(name, false);
        track.startRecording();
        // The overlay is cleared before parsing, so the map shows only the loaded track.
        track.overlay.clearTrack();
        track.overlay.reset();
        recorder.parse();
        track.stopRecording();
    	track.endTrack(0, null, null);
        // currentTrack is cleared after endTrack, so the loaded track is no longer the track being
        // written.
        track.currentTrack = null;
    	track.importing = false;
		track.handler.post(new TaskRunnable(this));
    }
}
