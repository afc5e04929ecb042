/*
 * Shows a short toast of a fixed message in the given context when run, letting a message be
 * posted as a Runnable.
 */
package com.cyratia.share.activity;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable2 implements Runnable {
    final Context context;
    final String message;

    ToastRunnable2(WebViewActivity1 activity_, Context context_, String message_) {
        context = context_;
        message = message_;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
