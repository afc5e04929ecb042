/*
 * Runnable that shows a short toast with the message, using the map activity's activity field as
 * the context.
 */
package com.cyratia.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable
{

    final WayPointMapActivity activity;
    final String message;

    ToastRunnable(WayPointMapActivity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast toast = Toast.makeText(activity.activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
