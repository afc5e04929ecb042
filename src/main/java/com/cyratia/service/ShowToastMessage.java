/*
 * Shows a long toast with the GpsPlayer's context; the player posts it through its own handler, so
 * it runs on that handler's thread.
 */
package com.cyratia.service;

import android.widget.Toast;

class ShowToastMessage implements Runnable {
    final GpsPlayer player;
    final String message;


    ShowToastMessage(GpsPlayer player, String message) {
        this.player = player;
        this.message = message;
    }


    @Override
    public void run() {
        Toast.makeText(player.context, message, Toast.LENGTH_LONG).show();
    }
}
