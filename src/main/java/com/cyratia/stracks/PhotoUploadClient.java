package com.cyratia.stracks;

import dialogs.ProgressDialogBuilder;
import http.ProgressListener;

/**
 * The socket client of the waypoint photo upload: shows the bytes sent in the progress dialog.
 */
class PhotoUploadClient extends ProgressListener {

    final sTracksActivity activity;
    final ProgressDialogBuilder progress;

    PhotoUploadClient(sTracksActivity activity, ProgressDialogBuilder progress) {
        this.activity = activity;
        this.progress = progress;
    }

    /**
     * The total byte count becomes the bar's maximum. It is posted with runOnUiThread because the
     * dialog may only be changed on the UI thread.
     */
    @Override
    public void onTotal(final int length) {
        activity.runOnUiThread(() -> progress.setMax(length));
    }

    /**
     * Only the running byte count is shown. The length argument is ignored, since onTotal has
     * already set the maximum.
     */
    @Override
    public void onProgress(final int part, int length) {
        activity.runOnUiThread(() -> progress.setProgressValue(part));
    }
}
