/*
 * Sends one payload string to the configured server host and port in a background task, then reads
 * a single reply, logging any reply other than "ok" or empty. If connectTo fails, the task returns
 * without sending or logging.
 */
package com.cyratia.service;

import http.ProgressListener;
import threading.BackgroundTask;

class SendTrackingTask extends BackgroundTask {
    final DataService service;
    final String payload;


    SendTrackingTask(DataService service, String payload) {
        this.service = service;
        this.payload = payload;
    }


    @Override
    public void doInBackground() {
        ProgressListener pl = new ProgressListener();
        pl.setTimeout(5000);

        if (!pl.connectTo(service.server_host, service.server_port)) {
            return;
        }

        pl.sendString(payload);
        String reply = pl.receiveString();

        if (!reply.equals("ok") && !reply.equals("")) {
            service.log("send_tracking_data: " + reply);
        }
        pl.disconnect();
    }
}
