/*
 * Runs track playback as a background task, parsing the player's play file with a
 * PlaybackLocationListener whose waits between points would otherwise block the caller.
 */
package com.cyratia.service;

import threading.BackgroundTask;

class PlayTask extends BackgroundTask {
    final GpsPlayer player;

    PlayTask(GpsPlayer player) {
        this.player = player;
    }


    @Override
    public void doInBackground() {
        PlaybackLocationListener playbackLocationListener = new PlaybackLocationListener(player, player.playFile);
        playbackLocationListener.parse();
    }
}
