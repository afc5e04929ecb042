package com.cyratia.stracks;

import net.TracksClient;
import threading.BackgroundTask;

class TrackFileRenameTask extends BackgroundTask {

    final sTracksBasic basic;
    final TracksClient task;

    TrackFileRenameTask(sTracksBasic root, TracksClient track_transfer) {
        super();
        basic = root;
        task = track_transfer;
    }

    @Override
    public void doInBackground() {
        // The crash report is moved to log/ only after a successful connection and
        // upload. On failure it stays in place.
        if ( task.connect() == 0 ) {
            boolean successful = task.sendCrashReport(basic.crashReportFile);
            if (successful) basic.crashReportFile.renameTo(basic.crashReportLogFile);
        }
    }
}
