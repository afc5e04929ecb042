/*
 * Sends log files in the background: connects the client, then sends the files with the given
 * subject. A failed connect stops before sending, and both a failed connect and a failed send are
 * reported through the owner's showInfo.
 */
package com.cyratia.stracks;

import threading.BackgroundTask;
import net.TracksClient;

import java.io.File;

// sTracksBasic
class LogSendTask  extends BackgroundTask {

    final TracksClient client;
    final File[] logFiles;
    final String subject;
    final sTracksBasic owner;

    LogSendTask(sTracksBasic owner, TracksClient client, File[] logFiles, String subject) {
        this.owner = owner;
        this.client = client;
        this.logFiles = logFiles;
        this.subject = subject;
    }

    @Override
    public void doInBackground() {
        int result = client.connect();
        if (result != 0) { // failure
            owner.showInfo("connect failed");
            return;
        }
        // Needs at least three entries; mode 3 includes the third file when it exists, otherwise
        // mode 2 is used.
        int mode = logFiles[2].exists() ? 3 : 2; // send third file only if it exists
        boolean ok = client.sendFiles(logFiles, mode, subject);
        if (!ok) {
            owner.showInfo("sending log files failed");
        }
    }
}
