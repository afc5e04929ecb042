/*
 * A background task whose work is to pass a DispatchRunnable wrapping itself to the page client's
 * activity UI thread, and only on API level 19 and above.
 */
package com.cyratia.share.activity;

import android.os.Build;

import threading.BackgroundTask;

class UiThreadAction extends BackgroundTask {

    final WebViewActivity1.PageWebViewClient host;

    UiThreadAction(WebViewActivity1.PageWebViewClient host_) {
        host = host_;
    }

    @Override
    public void doInBackground() {
        if (Build.VERSION.SDK_INT >= 19) {
            host.activity.runOnUiThread(new DispatchRunnable(this));
        }
    }
}
