/*
 * Handles a tap on the cadence sensor control by sending a start, disconnect or stop command, or
 * by opening a device picker, chosen by config.cadenceState.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.TextView;

import java.util.Timer;

class CadenceSensorClickListener implements View.OnClickListener {

    final sTracksConfig config;
    final Timer timer;
    final TextView view;

    CadenceSensorClickListener( sTracksConfig root, Timer clock, TextView tv ) {
        config = root;
        timer = clock;
        view = tv;
    }

    @Override
    public void onClick(View v) {

        String address;
        // Cancelled before any other check, so even a tap while the sensor service is unavailable
        // stops this timer; a cancelled java.util.Timer cannot schedule again.
        timer.cancel();

        if (config.antAvailable == 0) {
            config.showAntUnavailable();
            return;
        }

        // The control is disabled before a command goes out, so repeated taps cannot send the same
        // command twice.
        v.setEnabled(false);
        v.setClickable(false);

        switch (config.cadenceState) {
            case 0:
                config.sendServiceCommand("ant_start", "cadence", null);
                return;
            case 2:
                // The id is kept in a local before the field is cleared and saved, because the
                // disconnect command still needs it.
                address = config.cadenceDeviceId;
                config.cadenceDeviceId = "";
                config.writeConfig(true);
                config.sendServiceCommand("ant_disconnect", "cadence", address);
                return;
            case 1:
                break;
            default:
                return;
        }

        // State 1 with no devices found sends a stop; otherwise the picker gets the passed
        // TextView, not the clicked view.
        if (config.cadenceDevices.size() == 0) {
            config.sendServiceCommand("ant_stop", "cadence", null);
        }
        else {
            config.showDevicePicker("cadence", view, config.cadenceDevices);
        }
    }
}
