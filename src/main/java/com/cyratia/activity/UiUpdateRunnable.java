package com.cyratia.activity;

/**
 * Posted to the UI thread by three background jobs: after a waypoint upload (BackgroundCommandTask)
 * or download (WaypointFileImportTask) it closes the progress dialog and reloads the waypoint list;
 * during a FIT export it shows the number of points written so far.
 */
class UiUpdateRunnable implements Runnable
{
    /**
     * kind is fixed by the constructor used and picks the branch in run: 0 upload, 1 import, any
     * other value FIT export progress.
     */
    final public int kind;
    final Object owner;

    public UiUpdateRunnable(BackgroundCommandTask task)
    {
        this.kind = 0;
        this.owner = task;
    }

    public UiUpdateRunnable(WaypointFileImportTask task)
    {
        this.kind = 1;
        this.owner = task;
    }

    public UiUpdateRunnable(FitExportTask task)
    {
        this.kind = 2;
        this.owner = task;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
        case 0:
        {
            // only mode 1 (waypoint upload) posts this
            FileUploadTask upload = (FileUploadTask) ((BackgroundCommandTask) owner).context;
            upload.dialog.dismiss();
            upload.activity.refreshList();
            break;
        }
        case 1:
        {
            WaypointFileImportTask task = (WaypointFileImportTask) owner;
            // The import may run without a dialog, so a null dialog is skipped and the list is
            // still reloaded.
            if (task.dialog != null)
                task.dialog.dismiss();
            task.activity.refreshList();
            break;
        }
        default:
        {
            FitExportTask task = (FitExportTask) owner;
            // Reads uploadProgress when the runnable runs, not when it was posted.
            task.progressDialog.setProgressValue(task.activity.uploadProgress);
            break;
        }
        }
    }
}
