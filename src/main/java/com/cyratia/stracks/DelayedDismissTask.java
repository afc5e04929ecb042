package com.cyratia.stracks;

import dialogs.ProgressDialogBuilder;
import threading.BackgroundTask;

// sTracksTrack
class DelayedDismissTask extends BackgroundTask {
    final ProgressDialogBuilder dialog;
    DelayedDismissTask(sTracksTrack track, ProgressDialogBuilder dialog) {
        this.dialog = dialog;
    }
    @Override
    public void doInBackground() {
        try {
            Thread.sleep(1500);
        } catch(InterruptedException ex) {}
        dialog.dismiss();
    }
}
