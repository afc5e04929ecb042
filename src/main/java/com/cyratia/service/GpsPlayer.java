/*
 * Holds the settings and state of a mock GPS playback that GpsService configures and PlayTask
 * runs. The existence of gps_player.trk marks a playback in progress: GpsService refuses to start
 * while the file exists, and stop deletes it. The playback listener checks the stopped flag at
 * each point, and toasts are posted through the handler to the thread that built the player.
 */
package com.cyratia.service;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import threading.BackgroundTask;

import java.io.File;

//-------------------------------------------------------------------------
//
//    GPS-Player
//
//-------------------------------------------------------------------------

public class GpsPlayer {
    Context context;
    File filesDir;
    Handler handler;
    LocationManager locationManager;

    File playFile;
    /**
     * Playback rate multiplier; waits between points are divided by it, and reported speeds are
     * multiplied by it.
     */
    float speed;
    /**
     * Cap in milliseconds on the wait between two points; 0 disables the cap.
     */
    long maxGap;
    float accuracy = 5.0f;
    /**
     * Points whose track distance is below this value are skipped.
     */
    int skipDistance = 0;
    boolean stopped = false;                  // stop flag for the playback task
    BackgroundTask pacer = null;


//-------------------------------------------------------------------------
//  constructor
//-------------------------------------------------------------------------

    public GpsPlayer(Context act)
    {
        context = act;
        // Bound to the constructing thread's looper, so posted toasts run there.
        handler = new Handler();

        filesDir = act.getFilesDir();
        playFile = new File(filesDir, "gps_player.trk");

        // A leftover play file would make the player look busy, so it is removed at construction.
        if (playFile.exists()) {
            handler.post(new ShowToastMessage(this, "GPS-Player: delete play file."));
            playFile.delete();
        }

        speed = 1.0f;
        maxGap = 2000;

        locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
    }


//-------------------------------------------------------------------------
//  post a message
//-------------------------------------------------------------------------

    void postMessage(String text)
    {
        handler.post(new ShowToastMessage(this, text));
    }


    //-------------------------------------------------------------------------
    //  stop the player
    //-------------------------------------------------------------------------

    void stop()
    {
        // After a stop, further calls do nothing until GpsService clears the flag for a new
        // playback.
        if (stopped) {
            return;
        }

        if (! playFile.exists()) {
            handler.post(new ShowToastMessage(this, "GPS-Player not running."));
            return;
        }

        // Deleting the file frees the player for the next play command, and the flag then ends the
        // point loop.
        playFile.delete();        //  Stop it
        stopped = true;

        // Removing the test provider can throw, for example when none was added; the error is only
        // logged.
        try {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        }
        catch (Exception je) {
            Log.v("GpsPlayer", je.toString());
        }

        handler.post(new ShowToastMessage(this, "GpsPlayer stopped."));
    }

}
