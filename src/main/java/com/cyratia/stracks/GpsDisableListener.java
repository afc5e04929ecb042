/*
 * Confirm handler that stores the typed indoor speed, sets gpsMode to 1, sends the service command
 * to disable GPS, refreshes the header text and starts recording.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Takes the entered value and disables GPS.
 */
class GpsDisableListener implements DialogInterface.OnClickListener
{
    final sTracksDialog dialog;
    final EditText input;

    GpsDisableListener(sTracksDialog dialog, EditText input)
    {
        this.dialog = dialog;
        this.input = input;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        (dialog).indoorSpeed = (dialog).parseFloatOr(this.input.getText(), (dialog).indoorSpeed);
        (dialog).gpsMode = 1;
        (dialog).sendServiceCommand("gps", "disable", null);
        (dialog).updateHeaderText();
        (dialog).startRecording();
        // The dialog is closed only after recording has been started, whichever button index i is.
        dialogInterface.dismiss();
    }
}
