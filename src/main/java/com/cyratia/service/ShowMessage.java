package com.cyratia.service;

import android.graphics.Color;

import dialogs.StyledToast;

/**
 * Runnable so a toast can be posted to a handler and shown on the thread that owns that handler's
 * looper.
 */
class ShowMessage implements Runnable {
    final DataService service;
    final String message;


    ShowMessage(DataService service, String message) {
        this.service = service;
        this.message = message;
    }


    @Override
    public void run() {
        // The base context is used because the toast outlives no activity; the text style comes
        // from resources.
        StyledToast toast = new StyledToast(service.getBaseContext(), message, R.style.toast_text);
        toast.setTextColor(Color.BLACK);
        toast.showLong();
    }
}
