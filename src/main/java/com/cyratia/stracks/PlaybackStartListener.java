/*
 * Dialog button handler that turns the playback form into a "play" command for GpsService. The
 * constructor keeps the input widgets and the file name, and onClick reads the widgets only when
 * the button is pressed, so the values sent are the ones on screen at that moment. They go out as
 * intent extras through the dialog's startService.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyratia.service.GpsService;

/**
 * Starts playback of a track file in the GPS service.
 */
class PlaybackStartListener implements DialogInterface.OnClickListener
{
    final sTracksDialog dialog;
    final EditText speedField;
    final EditText accuracyField;
    final EditText startField;
    final CheckBox skipBox;
    final String filename;

    PlaybackStartListener(sTracksDialog dialog, EditText speedField, EditText accuracyField, EditText startField, CheckBox skipBox, String filename)
    {
        this.dialog = dialog;
        this.speedField = speedField;
        this.accuracyField = accuracyField;
        this.startField = startField;
        this.skipBox = skipBox;
        this.filename = filename;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        // Each field is parsed with its own fallback passed in: 1.0 for speed, 5.0 for accuracy
        // and 0 for the start index.
        float speed = dialog.parseFloatOr(speedField.getText(), 1.0F);
        float accuracy = dialog.parseFloatOr(accuracyField.getText(), 5.0F);
        int n = dialog.parseIntOr(startField.getText(), 0);
        boolean skip = skipBox.isChecked();
        dialog.log("play: file = " + filename + "  speed = " + speed);
        // The extras form the whole command: a boolean skip, a String file, float speed and
        // accuracy, and an int start, under the keys set below.
        Intent intent = new Intent(dialog.appContext, GpsService.class);
        intent.putExtra("cmd", "play");
        intent.putExtra("skip", skip);
        intent.putExtra("file", filename);
        intent.putExtra("speed", speed);
        intent.putExtra("start", n);
        intent.putExtra("accuracy", accuracy);
        dialog.startService(intent);
    }

}
