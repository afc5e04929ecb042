package com.cyratia.activity;

/**
 * Updates the import progress bar on the UI thread.
 */
class ProgressUpdater implements Runnable
{
    /**
     * Kind 0 sets the import bar to the owner's current point count, read at run time. Any other
     * kind fills the bar to maxProgress, which is what onTrackStart posts.
     */
    final GpxImportListener owner;
    final public int kind;

    public ProgressUpdater(GpxImportListener gpxImportListener, int kind)
    {
        this.kind = kind;

        // Both branches store the same owner, so kind matters only in run.
        switch (kind)
        {
        case 0:
            this.owner = gpxImportListener;
            break;

        default:
            this.owner = gpxImportListener;
            break;
        }
    }

    @Override
    public void run()
    {
        switch (kind)
        {
        case 0:
            owner.progressBar.setProgress(owner.pointCount2);
            break;

        default:
            owner.progressBar.setProgress(owner.maxProgress);
            break;
        }
    }

}
