package com.cyratia.stracks;

import dialogs.ProgressDialogBuilder;

/**
 * Closes the progress dialog of the waypoint photo upload on the UI thread.
 */
class PhotoSentRunnable implements Runnable {

    final ProgressDialogBuilder progress;

    PhotoSentRunnable(ProgressDialogBuilder progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        // dismiss changes the dialog's views, so this runnable has to run on the UI thread.
        progress.dismiss();
    }
}
