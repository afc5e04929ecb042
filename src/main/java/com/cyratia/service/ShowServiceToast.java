/*
 * Shows a short toast with the GPS service's base context; GpsService posts it to its main-looper
 * handler, so it runs on the UI thread.
 */
package com.cyratia.service;

import android.widget.Toast;

class ShowServiceToast implements Runnable {
    final GpsService service;
    final String message;

    ShowServiceToast(GpsService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(service.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }
}
