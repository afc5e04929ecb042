/*
 * Shows a short toast with the stored message in the given context when run; the explorer argument
 * is not kept.
 */
package com.cyratia.share.activity;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	final Context context;
    final String message;

    ToastRunnable( FileExplorerActivity activity, Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText( context, message, Toast.LENGTH_SHORT).show();
    }
}
