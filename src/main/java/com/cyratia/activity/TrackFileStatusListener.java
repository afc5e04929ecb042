/*
 * Track file parser used by the export options filter; it writes each error message to the
 * activity log and ignores the source.
 */
package com.cyratia.activity;

import java.io.File;

import track.TrackFile;

class TrackFileStatusListener extends TrackFile
{
    final TrackListActivity activity;

    TrackFileStatusListener(TrackListActivity activity, File file)
    {
        super(file);
        this.activity = activity;
    }

    @Override
    public void onError(String src, String msg)
    {
        activity.log(msg);
    }
}
