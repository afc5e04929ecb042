/*
 * The constructor sets mode, and doInBackground takes one of two paths. Mode 1 sleeps, then posts
 * a zoom to the map. Mode 0 walks the source tracks in order, sending progress updates to the
 * activity's uiHandler. Each track is written by FitEncoder or GpxWriter, then dismiss and result
 * runnables are posted last.
 */
package com.cyratia.activity;

import android.location.Location;

import java.io.File;
import java.util.ArrayList;

import threading.BackgroundTask;
import track.FitEncoder;
import track.GpxWriter;
import track.TrackFile;

/**
 * Two background jobs under one name. From the export dialog (ExportConfirmListener): writes the
 * chosen track, or every track of the list, as GPX or FIT (format id 9001) into export/ and closes
 * the progress dialog. From a double tap on the waypoint map (MapGestureListener): waits 100 ms,
 * then zooms one level in on the tapped point.
 */
class ExportTask extends BackgroundTask
{
    final public int mode;
    final Object owner;
    /**
     * Export format id in mode 0, tapped x in mode 1.
     */
    final int a;
    /**
     * Range button id in mode 0, tapped y in mode 1.
     */
    final int b;

    ExportTask(ExportConfirmListener listener, int format, int range)
    {
        this.mode = 0;
        this.owner = listener;
        this.a = format;
        this.b = range;
    }

    ExportTask(MapGestureListener listener, int x, int y)
    {
        this.mode = 1;
        this.owner = listener;
        this.a = x;
        this.b = y;
    }

    @Override
    public void doInBackground()
    {
        if (mode == 1)
        {
            try
            {
                // An interrupt only shortens the wait; the zoom is still posted.
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }
            final WayPointMapActivity.MapHandler mapView = ((MapGestureListener) owner).owner;
            // The location lookup and zoom go through mapView.post instead of running on this
            // background thread.
            mapView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Location location = mapView.getLocationAt(a, b);
                    mapView.zoomTo(location, mapView.getZoomLevel() + 1);
                }
            });
            return;
        }
        ExportConfirmListener listener = (ExportConfirmListener) owner;
        TrackListActivity activity = listener.activity;
        // Any format id other than 9001 takes the GPX branch.
        boolean fit = a == 9001;
        // 9011 is the "all tracks of the list" button of the dialog, 9010 the chosen track alone.
        ArrayList<File> sources = new ArrayList<File>();
        // Any range id other than 9011 exports only combinedFile.
        if (b == 9011)
        {
            for (File file : activity.trackFiles)
                if (file.getName().endsWith(".trk")) sources.add(file);
        }
        else
            sources.add(listener.combinedFile);
        TrackListActivity.ProgressTitleHandler titles = new TrackListActivity.ProgressTitleHandler(activity);
        for (int i = 0; i < sources.size(); i++)
        {
            File source = sources.get(i);
            // Every ".trk" in the name is removed, e.g. "ride.trk" becomes "ride".
            String name = source.getName().replace(".trk", "");
            // The point count sets the progress maximum and is handed to the GPX importer.
            int points = new TrackFile(source).countPoints();
            activity.uiHandler.post(new ProgressSetTask(activity, activity.progressDialog, points));
            // The title gets the 1-based position, e.g. the second of three tracks passes 3 and 2.
            activity.uiHandler.post(new ProgressTitleRunnable(titles, name, sources.size(), i + 1));
            if (fit)
            {
                // The single-track export uses the listener's fitFile, and the all-tracks export
                // uses exportDir/name.fit.
                File target = b == 9011 ? new File(activity.exportDir, name + ".fit") : listener.fitFile;
                activity.uploadProgress = 0;
                FitEncoder encoder = new FitEncoder(target);
                // start comes before the parse and stop after it, so each file gets its track's
                // messages between them.
                encoder.start(name);
                new FitExportTask(activity, source, encoder, activity.progressDialog).parse();
                encoder.stop();
            }
            else
            {
                File target = b == 9011 ? new File(activity.exportDir, name + ".gpx") : listener.gpxFile;
                GpxWriter writer = new GpxWriter(target);
                writer.writeHeader(name);
                writer.writeSegmentStart();
                new GpxPointImporter(activity, source, activity.progressDialog, writer, points).parse();
            }
            activity.log("export: " + name + (fit ? ".fit" : ".gpx"));
        }
        // Both posts run after the loop, once every source has been written.
        activity.uiHandler.post(new DialogDismissRunnable(activity, activity.progressDialog));
        activity.uiHandler.post(new ErrorDialogTask(activity, activity.exportDir.getPath()));
    }
}
