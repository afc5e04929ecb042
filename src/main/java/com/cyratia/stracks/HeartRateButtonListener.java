/*
 * Handles a click on the heart-rate button by first cancelling the given timer, then either
 * reporting that ANT is unavailable or disabling the button and acting on config.hrState.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.TextView;

import java.util.Timer;

// Heart Rate Button

class HeartRateButtonListener
    implements android.view.View.OnClickListener
{
    final sTracksConfig config;
    final Timer timer;
    final TextView view;

    HeartRateButtonListener(sTracksConfig config, Timer timer, TextView view)
    {
        this.config = config;
        this.timer = timer;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        timer.cancel();
        if(config.antAvailable == 0)
        {
            config.showAntUnavailable();
        } else
        {
            // The button is disabled and made unclickable before any command is sent, and nothing
            // in this listener enables it again.
            v.setEnabled(false);
            v.setClickable(false);
            switch(config.hrState)
            {
            // State 0 sends ant_start and falls into default, which returns; any state other than
            // 0, 1 or 2 sends nothing.
            case 0:
                config.sendServiceCommand("ant_start", "hrate", null);
                // fall through

            default:
                return;

            case 2:
                // The old id is saved first because the field is cleared and written to the config
                // before ant_disconnect names that device.
                String s = config.hrDeviceId;
                config.hrDeviceId = "";
                config.writeConfig(true);
                config.sendServiceCommand("ant_disconnect", "hrate", s);
                return;

            case 1:
                // State 1 sends ant_stop when hrDevices is empty, and otherwise opens a picker
                // over hrDevices tied to view.
                if(config.hrDevices.size() == 0)
                    config.sendServiceCommand("ant_stop", "hrate", null);
                else
                    config.showDevicePicker("hrate", view, config.hrDevices);
                break;
            }
        }
    }
}
