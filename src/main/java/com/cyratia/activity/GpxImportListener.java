/*
 * Reader callback for GPX import that rebuilds cumulative distance and ascent point by point and
 * passes each resulting TrackPoint to a GpxWriter2. It also posts progress to the UI thread. The
 * running state in lastLocation, lastAltitude, distance2 and ascent carries across calls and is
 * never reset in this class.
 */
package com.cyratia.activity;

import android.location.Location;
import android.widget.ProgressBar;

import java.io.File;

import track.GpxReader;
import track.GpxWriter2;
import track.TrackPoint;

/**
 * A listener for point events received while importing a GPX file.
 */
class GpxImportListener extends GpxReader
{
    final ProgressBar progressBar;
    final GpxWriter2 listener;

    final int maxProgress;
    double distance2 = 0;
    double ascent = 0;
    double lastAltitude = 0;
    Location lastLocation = null;
    int pointCount2 = 0;
    final TrackListActivity activity;

    GpxImportListener(TrackListActivity activity, File file, ProgressBar progressBar, GpxWriter2 listener, int maxProgress)
    {
        super(file);
        this.activity = activity;
        this.progressBar = progressBar;
        this.listener = listener;
        this.maxProgress = maxProgress;
    }

    /** Specifies whether the point should be accepted. */
    @Override
    public boolean acceptPoint(int sequence, Location loc, int heartRate, int cadence)
    {
        pointCount2++;
        if (progressBar != null)
        {
            // The progress value is read when the runnable runs, so it may already be higher than
            // this point's count.
            activity.uiHandler.post(new ProgressUpdater(this, 0));
        }

        if (lastLocation != null)
        {
            distance2 += loc.distanceTo(lastLocation);
        }
        double elevation = loc.getAltitude();
        // The first point sets the altitude baseline and adds no distance or ascent.
        if (lastLocation == null)
        {
            lastAltitude = elevation;
        }
        else
        {
            double dz = elevation - lastAltitude;
            // Changes of 2 m or less are ignored and do not move the baseline; for example,
            // altitudes 100, 101.5, 103 add nothing at 101.5 and add 3 at 103.
            if (Math.abs(dz) > 2)
            {
                if (dz > 0) ascent += dz;
                lastAltitude = elevation;
            }
        }
        TrackPoint pt = new TrackPoint(0, loc, distance2, ascent, heartRate, cadence, 0, 0);
        listener.addPoint(pt);
        lastLocation = loc;

        return true;
    }

    @Override
    public void onTrackStart()
    {
        activity.log(new StringBuilder("import_gpx: ").append(pointCount2).append(" points.").toString());
        activity.uiHandler.post(new ProgressUpdater(this, 1));
    }

    @Override
    public void log(String message)
    {
        activity.log(message);
    }
}
