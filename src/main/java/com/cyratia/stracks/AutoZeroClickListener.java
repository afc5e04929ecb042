/*
 * Click handler that cancels the given timer and sends the "ant_pwr_auto_zero" command to the
 * service with an empty argument.
 */
package com.cyratia.stracks;

import android.view.View;

import java.util.Timer;

class AutoZeroClickListener implements View.OnClickListener
{
    final sTracksConfig config;
    final Timer timer;

    AutoZeroClickListener(sTracksConfig sTracksConfig, Timer t)
    {
        config = sTracksConfig;
        timer = t;
    }

    public void onClick(View view)
    {
        // The timer is cancelled before sending, and a cancelled java.util.Timer cannot be
        // scheduled again.
        timer.cancel();
        (config).sendServiceCommand("ant_pwr_auto_zero", "", null);
    }

}
