/*
 * Replays the points of a track file as mock GPS fixes, paced in real time. For each point,
 * onPoint waits for the recorded time gap, capped by the player's maxGap and divided by its speed.
 * It then pushes a Location stamped with the current time to the GPS test provider. The end of the
 * file stops the player, and once the player is stopped, onPoint returns false without playing the
 * point.
 */
package com.cyratia.service;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import track.TrackFile;

import java.io.File;

class PlaybackLocationListener extends TrackFile {
    final GpsPlayer player;
    /**
     * Track time of the last played point; 0 means none yet, so the first played point is sent
     * without waiting.
     */
    long lastTime = 0;


    PlaybackLocationListener(GpsPlayer player, File file) {
        super(file);
        this.player = player;
    }


    @Override
    public void onEnd() {
        player.stop();
    }


    @Override
    public void onError(String origin, String message) {
        player.postMessage("Error: " + message);
    }


    @Override
    public boolean onPoint(int segment, Location loc, double dist, double speed, double elevation, int track, int lap, int heartrate, int cadence) {
        // Points before the start distance are passed over without waiting and without updating
        // lastTime.
        if(dist < player.skipDistance) {
            return true;
        }

        if (player.stopped) {
            return false;
        }

        long pointTime = loc.getTime();
        long timeDelta;
        double longitude = loc.getLongitude();
        double latitude = loc.getLatitude();
        double altitude = loc.getAltitude();

        // the standard barometric formula for the troposphere:
        double temp = 15.0 - 0.0065 * loc.getAltitude();
        double ta = (273.15 + temp) / (273.15 + 15.0);
        double pressure = 1013.25 * Math.pow(ta, 5.225);    //  pressure [hPa]

        if (lastTime != 0) {
            // Gap between the recorded times, less 10 ms. Example: points 3010 ms apart, with
            // maxGap 2000 and speed 2, give 3000, which is capped to 2000 and then becomes a 1000
            // ms sleep.
            timeDelta = pointTime - lastTime - 10;

            if (player.maxGap > 0 && timeDelta > player.maxGap) {
                timeDelta = player.maxGap;
            }

            if (timeDelta > 0) {
                int delay = (int) (timeDelta / player.speed + 0.5f);
                try { Thread.sleep(delay); }
                catch (InterruptedException reason) { }
            }
        }

        float accuracy = player.accuracy;
        // Reported speed is scaled by the playback rate, so it matches how fast the positions now
        // move.
        float gpsSpeed = (float) speed * player.speed;
        long systemTime = System.currentTimeMillis();

        Location mockLocation = new Location("gps");
        // System time is used rather than track time, so receivers see each fix as current.
        mockLocation.setTime(systemTime);
        mockLocation.setLongitude(longitude);
        mockLocation.setLatitude(latitude);
        mockLocation.setAltitude(altitude);
        mockLocation.setAccuracy(accuracy);
        mockLocation.setSpeed(gpsSpeed);
        if (Build.VERSION.SDK_INT >= 17) {
            // From API 17, setTestProviderLocation rejects locations that lack an elapsed-realtime
            // stamp.
            mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }

        try {
            player.locationManager.setTestProviderLocation("gps", mockLocation);
        }
        catch (Exception je) {
            Log.v("GpsPlayer", je.toString());
        }

        lastTime = pointTime;
        return true;
    }
}
