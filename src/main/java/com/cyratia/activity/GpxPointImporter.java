/*
 * Parses a track file and writes each point's time, position, altitude, speed, heart rate and
 * cadence to a GpxWriter. When a progress presenter is given, it updates that presenter from the
 * UI thread. onEnd ends the segment and closes the writer, so every point must arrive before it.
 */
package com.cyratia.activity;

import android.location.Location;

import java.io.File;

import dialogs.ProgressDialogBuilder;
import track.GpxWriter;
import track.TrackFile;

class GpxPointImporter extends TrackFile
{
    final ProgressDialogBuilder presenter;
    final GpxWriter sink;
    final int trackIndex;

    int pointCount = 0;
    final TrackListActivity activity;

    GpxPointImporter(TrackListActivity activity, File trackFile,
            ProgressDialogBuilder presenter, GpxWriter gpxWriter, int trackIndex)
    {
        super(trackFile);
        this.activity = activity;
        this.presenter = presenter;
        this.sink = gpxWriter;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean onPoint(int pos, Location loc, double distance, double speed, double avgSpeed, int heartRate,
            int cadence, int power, int time_ms)
    {
        pointCount++;
        // Progress is posted only on every 100th point; for example, 250 points post at 100 and at
        // 200.
        if ((presenter != null) & (pointCount % 100 == 0))
        {
            activity.uiHandler.post(new TrackViewRefresher(this, 0));
        }

        double lon = loc.getLongitude();
        double lat = loc.getLatitude();
        double alt = loc.getAltitude();
        long time = loc.getTime();

        sink.writePoint(time, lon, lat, alt, speed, heartRate, cadence);
        return true;
    }

    @Override
    public void onError(String src, String msg)
    {
        activity.log(msg);
    }

    @Override
    public void onEnd()
    {
        activity.log(new StringBuilder("import_gpx: ").append(pointCount).append(" points.").toString());
        sink.writeSegmentEnd();
        sink.close();
        // The final progress value is the track index rather than the point count.
        if (presenter != null) {
            activity.uiHandler.post(new TrackViewRefresher(this, 1));
        }
    }
}
