/*
 * Handles a tap on the power sensor control: depending on config.powerState it starts the sensor
 * search, disconnects the current device, stops, or shows a device picker.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.TextView;

import java.util.Timer;

class PowerSensorClickListener implements View.OnClickListener {

    final sTracksConfig config;
    final Timer timer;
    final TextView view;

    PowerSensorClickListener( sTracksConfig root, Timer clock, TextView tv ) {
        config = root;
        timer = clock;
        view = tv;
    }

    @Override
    public void onClick(View v) {

        String devName;
        // Stopped first, even when the sensor service is unavailable; a cancelled java.util.Timer
        // accepts no new tasks.
        timer.cancel();

        if (config.antAvailable == 0) {
            config.showAntUnavailable();
            return;
        }

        // Disabling the control before sending keeps further taps from issuing duplicate commands.
        v.setEnabled(false);
        v.setClickable(false);

        switch (config.powerState) {
            case 0:
                config.sendServiceCommand("ant_start", "power", null);
                return;
            case 2:
                // Copied before the field is cleared and written out, since the disconnect still
                // needs the old id.
                devName = config.powerDeviceId;
                config.powerDeviceId = "";
                config.writeConfig(true);
                config.sendServiceCommand("ant_disconnect", "power", devName);
                return;
            case 1:
                break;
            default:
                return;
        }

        // In state 1, an empty device list means a stop; otherwise the passed TextView goes to the
        // picker.
        if (config.powerDevices.size() == 0) {
            config.sendServiceCommand("ant_stop", "power", null);
        }
        else {
            config.showDevicePicker("power", view, config.powerDevices);
        }
    }
}
