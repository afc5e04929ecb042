/*
 * Plays one of three sounds from a background task, optionally after a four-second pause; mode 0,
 * 1 or 2 picks sound 11, 12 or 13, and any other mode plays nothing.
 */
package com.cyratia.service;

import threading.BackgroundTask;

class DelayedAction extends BackgroundTask {
    final DataService service;
    final boolean wait;
    final int mode;


    DelayedAction(DataService service, boolean wait, int mode) {
        this.service = service;
        this.wait = wait;
        this.mode = mode;
    }


    @Override
    public void doInBackground() {
        if (wait) {
            // An interrupt ends the wait early, but the sound still plays.
            try { Thread.sleep(4000); }
            catch (InterruptedException reason) { }
        }

        if (mode == 0) service.playSoundIndex(11);
        if (mode == 1) service.playSoundIndex(12);
        if (mode == 2) service.playSoundIndex(13);
    }
}
