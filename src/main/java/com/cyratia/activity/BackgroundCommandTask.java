/*
 * Runs one of three server commands on a background thread, chosen by the constructor that built
 * it: deleting a track by name, sending waypoint files between two pauses, or deleting the
 * waypoints named by a file. Each branch casts the stored context back to its owner type and uses
 * that owner's activity and client. The mode and context fields are therefore always set together
 * by one constructor, and a mode never meets a context of another type.
 */
package com.cyratia.activity;

import android.util.Log;

import threading.BackgroundTask;
import http.ProgressListener;

class BackgroundCommandTask extends BackgroundTask {
	// selects which owner the context refers to
	public final int mode;
	/**
	 * Holds a TrackLookupHandler in mode 0, a FileUploadTask in mode 1 and a DialogCancelListener
	 * in mode 2; doInBackground casts it according to mode.
	 */
	final Object context;
	
	public BackgroundCommandTask(TrackListActivity.TrackLookupHandler downloader) {
		this.mode=0;
		this.context=downloader;
	}
	public BackgroundCommandTask(FileUploadTask uploader) {
		this.mode=1;
		this.context=uploader;
	}
	public BackgroundCommandTask(DialogCancelListener dialog) {
		this.mode=2;
		this.context=dialog;
	}
	@Override
	public void doInBackground() {
		switch (mode){
		case 0:
			// Marks the list as busy before the lookup; it is cleared again on the not-found and
			// no-connection paths.
			TrackListActivity.postListState(((TrackListActivity.TrackLookupHandler)context).activity,true);
			((TrackListActivity.TrackLookupHandler)context).activity.trackClient.setListener(
					new ProgressListener());
			// A nonzero connect result counts as failure, so the server reply is logged and the
			// busy state is cleared; after a successful delete refreshList(1,false) is called
			// instead.
			if (((TrackListActivity.TrackLookupHandler)context).activity.trackClient.connect() != 0) {
				((TrackListActivity.TrackLookupHandler)context).activity.log(
						((TrackListActivity.TrackLookupHandler)context).activity.trackClient.getLastReply());
				TrackListActivity.postListState(((TrackListActivity.TrackLookupHandler)context).activity,false);
			}
			else 
				if (((TrackListActivity.TrackLookupHandler)context).activity.trackClient.deleteTrack(
						((TrackListActivity.TrackLookupHandler)context).trackName)) 
					((TrackListActivity.TrackLookupHandler)context).activity.refreshList(1,false);
			else {
				((TrackListActivity.TrackLookupHandler)context).activity.showMessage("Track not found", 
						((TrackListActivity.TrackLookupHandler)context).trackName);
				TrackListActivity.postListState(((TrackListActivity.TrackLookupHandler)context).activity,false);
			}
			break;
		case 1:
			try {
				// Mode 1 waits half a second before sending and one second after, then posts
				// UiUpdateRunnable to the activity handler so the UI step runs on that handler's
				// thread.
				Thread.sleep(500);
			}
			catch (InterruptedException e) {}
			((FileUploadTask)context).activity.sendWaypointFiles(
					((FileUploadTask)context).files,((FileUploadTask)context).dialog);
			try {
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {}
			((FileUploadTask)context).activity.handler.
				post(new UiUpdateRunnable(BackgroundCommandTask.this));
			break;
		case 2:
			((DialogCancelListener)context).activity.uploader.setListener(
					new ProgressListener());
			if (((DialogCancelListener)context).activity.uploader.connect() != 0) 
				Log.v("sTracksLog",((DialogCancelListener)context).activity.uploader.
						getLastReply());
			else {
				// The waypoint id is the file name without ".wpt", e.g. "home.wpt" becomes "home";
				// if the delete fails, postStatus reports it.
				String id=((DialogCancelListener)context).fileName.replace(".wpt","");
				if (!((DialogCancelListener)context).activity.uploader.deleteWaypoints(id)) 
					WayPointListActivity.postStatus(((DialogCancelListener)context).activity,"No such Waypoint on server",id);
				}
			break;
		}
	}
}
