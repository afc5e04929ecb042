package com.cyratia.service;

import android.graphics.Color;

import com.cyratia.stracks.R;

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
        // The base context is used because the toast outlives no activity; the background shape
        // comes from resources.
        StyledToast toast = new StyledToast(service.getBaseContext(), message, R.drawable.tv_back_white1);
        toast.setTextColor(Color.BLACK);
        toast.showLong();
    }
}
