/*
 * Handles a tap on the temperature sensor control, choosing by config.tempState between a start
 * command, a disconnect, a stop, or a device picker.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.TextView;

import java.util.Timer;

class TempSensorClickListener implements View.OnClickListener {

    final sTracksConfig config;
    final Timer timer;
    final TextView view;

    TempSensorClickListener( sTracksConfig root, Timer clock, TextView tv ) {
        config = root;
        timer = clock;
        view = tv;
    }

    @Override
    public void onClick(View v) {

        String devName;
        // Cancelled before anything else, so an unavailable sensor service still stops it;
        // java.util.Timer cannot be reused after cancel.
        timer.cancel();

        if (config.antAvailable == 0) {
            config.showAntUnavailable();
            return;
        }

        // Disabled before the command is sent, so a second tap cannot send it again.
        v.setEnabled(false);
        v.setClickable(false);

        switch (config.tempState) {
            case 0:
                config.sendServiceCommand("ant_start", "temp", null);
                return;
            case 2:
                // The old id is held before clearing and saving the field, because the disconnect
                // command needs it.
                devName = config.tempDeviceId;
                config.tempDeviceId = "";
                config.writeConfig(true);
                config.sendServiceCommand("ant_disconnect", "temp", devName);
                return;
            case 1:
                break;
            default:
                return;
        }

        // State 1 with no devices sends a stop; with devices, the picker receives the passed
        // TextView.
        if (config.tempDevices.size() == 0) {
            config.sendServiceCommand("ant_stop", "temp", null);
        }
        else {
            config.showDevicePicker("temp", view, config.tempDevices);
        }
    }
}
