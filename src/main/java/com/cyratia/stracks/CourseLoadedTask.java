/*
 * Background job that holds the progress dialog open for about 1.5 seconds, then dismisses it.
 */
package com.cyratia.stracks;

import dialogs.ProgressDialogBuilder;
import threading.BackgroundTask;

// sTracksTrack
class CourseLoadedTask extends BackgroundTask {
    final ProgressDialogBuilder dialog;
    CourseLoadedTask(sTracksTrack track, ProgressDialogBuilder dialog) {
        this.dialog = dialog;
    }
    @Override
    public void doInBackground() {
        try {
            // An interrupted sleep is ignored, so the dialog is then dismissed early but still
            // dismissed.
            Thread.sleep(1500);
        } catch(InterruptedException ex) {}
        dialog.dismiss();
    }
}
