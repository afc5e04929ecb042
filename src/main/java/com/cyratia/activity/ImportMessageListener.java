package com.cyratia.activity;

import java.io.File;

import track.GpxReader;

/**
 * Forwards the messages of a GPX reader to the activity log.
 */
class ImportMessageListener extends GpxReader
{
    /**
     * Each message the GPX reader logs is passed on to this activity's log.
     */
    final TrackListActivity activity;

    ImportMessageListener(TrackListActivity activity, File file)
    {
        super(file);
        this.activity = activity;
    }

    @Override
    public void log(String message)
    {
        activity.log(message);
    }
}
