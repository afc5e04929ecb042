package com.cyratia.activity;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short toast for the given activity; the StravaWebView argument is not used.
 */
class ToastMessageTask implements Runnable
{
    final Activity activity;
    final String message;

    ToastMessageTask(StravaWebView webViewActivity, Activity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
