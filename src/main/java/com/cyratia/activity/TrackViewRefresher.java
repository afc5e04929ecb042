/*
 * UI runnable for GpxPointImporter progress. Kind 0 shows the importer's point count as read at
 * run time; any other kind shows its track index, which onEnd posts.
 */
package com.cyratia.activity;

class TrackViewRefresher implements Runnable
{
    final GpxPointImporter owner;
    final public int kind;

    public TrackViewRefresher(GpxPointImporter gpxPointImporter, int kind)
    {
        this.kind = kind;

        // Both branches store the same owner, so kind matters only in run.
        switch (kind)
        {
        case 0:
            owner = gpxPointImporter;
            break;

        default:
            owner = gpxPointImporter;
            break;
        }
    }

    @Override
    public void run()
    {
        switch (kind)
        {
        case 0:
            owner.presenter.setProgressValue(owner.pointCount);
            break;

        default:
            owner.presenter.setProgressValue(owner.trackIndex);
            break;
        }
    }

}
