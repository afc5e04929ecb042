/*
 * Runnable bound to a DownloadTask that does one of two things, chosen by kind. Kind 0 shows the
 * task's dialog. Any other kind confirms the download through the task's activity and then closes
 * the task's list dialog.
 */
package com.cyratia.activity;

class ActionRunnable implements Runnable
{
    final TrackListActivity.DownloadTask owner;
    final public int kind;

    public ActionRunnable(TrackListActivity.DownloadTask downloadTask, int kind)
    {
        this.kind = kind;

        // Both branches store the same task, so kind matters only in run.
        switch (kind)
        {
        case 0:
            this.owner = downloadTask;
            break;

        default:
            this.owner = downloadTask;
            break;
        }

    }

    @Override
    public void run()
    {
        switch (kind)
        {
        case 0:
            owner.dialog.displayDialog();
            break;

        default:
            TrackListActivity.DownloadTask task = owner;
            TrackListActivity.confirmDownload(task.outer, task.dialog);
            owner.listDialog.dismiss();
            break;
        }
    }
}
