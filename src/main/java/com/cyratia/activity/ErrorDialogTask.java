/*
 * Runnable that shows the message as a styled toast on the activity's application context, with
 * black text, using the plain show() call.
 */
package com.cyratia.activity;

import android.graphics.Color;

import dialogs.StyledToast;

class ErrorDialogTask implements Runnable
{
    final TrackListActivity activity;
    final String message;

    ErrorDialogTask(TrackListActivity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        StyledToast errorDialog = new StyledToast(activity.appContext, message, 2131099824);
        errorDialog.setTextColor(Color.BLACK);
        errorDialog.show();
    }
}
