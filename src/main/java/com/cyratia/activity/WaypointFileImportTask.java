/*
 * Downloads all waypoints into one file, writes each line to its own .wpt file in the activity's
 * directory and then posts a UiUpdateRunnable. Progress goes to a ByteCountListener when a dialog
 * is given and otherwise to a plain ProgressListener. The task waits half a second before the
 * download and one second before the UI post.
 */
package com.cyratia.activity;

import android.util.Log;

import dialogs.ProgressDialogBuilder;
import threading.BackgroundTask;
import http.ProgressListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

class WaypointFileImportTask extends BackgroundTask {
	final WayPointListActivity activity;
	final File file;
	final ProgressDialogBuilder dialog;
	
	WaypointFileImportTask(WayPointListActivity activity, File file, 
			ProgressDialogBuilder dialog) {
		this.activity=activity;
		this.file=file;
		this.dialog=dialog;
	}
	@Override
	public void doInBackground() {
		try {
			Thread.sleep(500);
		}
		catch (InterruptedException e) {}
		WayPointListActivity activity=WaypointFileImportTask.this.activity;
		File file=WaypointFileImportTask.this.file;
		ProgressDialogBuilder dialog=WaypointFileImportTask.this.dialog;
		Log.v("sTracksLog","receive_wp: file = "+file.getName());
		ProgressListener listener=new ProgressListener();
		if (dialog != null)
			listener=new ByteCountListener(activity,dialog);
		activity.uploader.setListener(listener);
		// The file of an earlier download is removed first, so a failed receive imports nothing.
		file.delete();
		// A nonzero connect result means failure; the reply is logged and no download happens, so
		// the read below finds no file.
		if (activity.uploader.connect() != 0) 
			Log.v("sTracksLog", activity.uploader.getLastReply());
		else {
			activity.uploader.getAllWaypoints(file);
		}
		try {
			BufferedReader reader=new BufferedReader(new FileReader(file));
			String line;
			// each line is one waypoint, stored in a file named after its third field
			while ((line=reader.readLine()) != null) {
				// The third space-separated field names the file, with "~" turned into spaces,
				// e.g. "Home~Base" gives "Home Base.wpt"; a line with fewer than three fields
				// throws and ends the loop.
				String[] parts=line.split(" ");
				String idNew=parts[2].replaceAll("~"," ")+".wpt";
				// A name with a path separator has a different getName(), e.g. "../x.wpt" gives
				// "x.wpt", so it is skipped and each write stays inside activity.dir.
				if (!idNew.equals(new File(idNew).getName())) {
					Log.v("sTracksLog","receive_wp: invalid name = "+idNew);
					continue;
				}
				File wpFile=new File(activity.dir,idNew);
				// An existing file of that name is overwritten, so a later line with the same id
				// replaces an earlier one.
				BufferedWriter writer=new BufferedWriter(new FileWriter(wpFile));
				writer.write(line);
				writer.newLine();
				writer.close();
			}
			reader.close();
		} catch (Exception e) {}
		try {
			Thread.sleep(1000);
		}
		catch (InterruptedException e) {}
		activity.handler.post(new UiUpdateRunnable(WaypointFileImportTask.this));
	}
}
