package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Restarts sensor handling from a dialog button by sending the "ant_restart" service command,
 * optionally dropping all remembered sensors first.
 */
class DialogRestartListener implements DialogInterface.OnClickListener {
    final sTracksDialog dialog;
    final CheckBox checkBox;
    DialogRestartListener(sTracksDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }
    @Override
    public void onClick(DialogInterface builder, int which) {
        // Checked: blanks the stored device ids and nulls the connected ids for hr, power, cadence
        // and temp, then sends "disconnect"; unchecked: sends an empty argument and keeps them.
        if (checkBox.isChecked()) {
            dialog.hrDeviceId = "";
            dialog.powerDeviceId = "";
            dialog.cadenceDeviceId = "";
            dialog.tempDeviceId = "";
            dialog.hrConnectedId = null;
            dialog.powerConnectedId = null;
            dialog.cadenceConnectedId = null;
            dialog.tempConnectedId = null;
            dialog.sendServiceCommand("ant_restart", "disconnect", null); // disconnect
        } else dialog.sendServiceCommand("ant_restart", "", null);
    }
}
