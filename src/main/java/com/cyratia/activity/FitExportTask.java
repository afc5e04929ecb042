/*
 * Receives the callbacks of a track file read and writes each point, pause and lap into a FIT
 * encoder. Points become records, onBreak adds a pause at the last time, onLap writes a lap, and
 * onEnd finishes the current lap. Errors are only logged through the activity.
 */
package com.cyratia.activity;

import android.location.Location;

import dialogs.ProgressDialogBuilder;
import track.FitEncoder;
import track.TrackFile;

import java.io.File;

class FitExportTask extends TrackFile {
	final TrackListActivity activity;
	final FitEncoder listener;
	final ProgressDialogBuilder progressDialog;

	FitExportTask(TrackListActivity activity, File f, FitEncoder encoder, ProgressDialogBuilder progressDialog) {
		super(f);
		this.activity=activity;
		listener=encoder;
		this.progressDialog=progressDialog;
	}

	@Override
	public void onError(String track, String message) {
		activity.log(message);
	}
	@Override
	public void onBreak(int idx, long lastTime) {
		listener.addPause(lastTime);
	}
	@Override	
	public void onLap(int num) {
		listener.writeLap();
	}
	@Override	
	public void onEnd() {
		activity.log("export_fit: 0 points.");
		listener.finishLap();
	}
	@Override
	public boolean onPoint(int num, Location point, double dist, double v, double hr, int cad,
			int temp, int grad, int rec1_lap) {
		// Counts points in the activity's shared uploadProgress field, which is not reset here, so
		// the count carries over between exports unless the caller resets it.
		int count=++activity.uploadProgress; 
		// refresh the progress display every 100 points
		if (progressDialog!=null) 
			if (count % 100==0) 
				activity.uiHandler.post(new UiUpdateRunnable(FitExportTask.this));
		final long time=point.getTime();
		final double longitude=point.getLongitude();
		final double latitude=point.getLatitude();
		final double altitude=point.getAltitude();
		// The encoder takes floats for altitude, distance and speed and an int heart rate, so
		// fractions of a beat are cut off, e.g. 142.7 becomes 142.
		final float speed=(float)v;
		final float altitude1=(float)altitude;
		final float distance1=(float)dist;
		final int heartRate=(int)hr;
		listener.writeRecord(time, longitude, latitude, altitude1, distance1, speed,
				heartRate, cad, temp, grad, rec1_lap);
		return true;
	}
}
