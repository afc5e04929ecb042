/*
 * Runs a foreground Android service that replays a recorded track as mock GPS locations. onCreate
 * builds the GpsPlayer and an ongoing notification, and onStartCommand acts on the "cmd" extra. A
 * "play" command checks the mock-location permission, copies the track into the player's play
 * file, registers a GPS test provider and starts a PlayTask; a "stop" command stops the player and
 * the service. The notification's cancel button sends that same "stop" command back to this
 * service, and the playback state lives in the shared GpsPlayer.
 */
package com.cyratia.service;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.graphics.util.GraphicsUtils;

import com.cyratia.stracks.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

//-------------------------------------------------------------------------
//
//    GPS-Service
//
//-------------------------------------------------------------------------


public class GpsService extends Service {
    File filesDir;
    /**
     * Directory that onCreate checks for a marker file that flags a restart.
     */
    File gpsDir;
    NotificationManagerCompat notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Bound to the main looper, so toasts posted from any thread show on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once in onCreate; the stop command sets it to null.
     */
    GpsPlayer player;


    private void log(String message)
    {
        // Empty messages become a single space, which lets callers write log("") as a blank
        // separator.
        if (message.equals("")) {
            message = " ";
        }

        Log.v("GpsService", message);
    }


//-------------------------------------------------------------------------
//  update the notification
//-------------------------------------------------------------------------

    void updateNotification(String title, String content)
    {
        // Rebuilds the whole custom view on each call. It needs notificationBuilder and
        // notificationManager from onCreate, so it cannot run before them.
        String pname = getPackageName();
        RemoteViews contentView = new RemoteViews(pname, R.layout.gps_notify);

        // Text is black from API 17 on and white below; exactly one of the two pairs of calls
        // runs.
        if (Build.VERSION.SDK_INT >= 17) contentView.setTextColor(R.id.status_text, Color.BLACK);
        if (Build.VERSION.SDK_INT >= 17) contentView.setTextColor(R.id.detail_text, Color.BLACK);
        if (Build.VERSION.SDK_INT <17) contentView.setTextColor(R.id.status_text, Color.WHITE);
        if (Build.VERSION.SDK_INT <17) contentView.setTextColor(R.id.detail_text, Color.WHITE);

        // Tapping the cancel image restarts this service with cmd=stop, the same path that an
        // external stop request takes.
        Intent intent = new Intent(this, GpsService.class);
        intent.putExtra("cmd", "stop");

        // FLAG_UPDATE_CURRENT replaces the extras of a pending intent already created with this
        // request code; recent Android versions require FLAG_IMMUTABLE or its mutable counterpart
        // on pending intents.
        PendingIntent cancelIntent = PendingIntent.getService(this, 12745, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.imageCancel, cancelIntent);

        contentView.setTextViewText(R.id.status_text, title);
        contentView.setTextViewText(R.id.detail_text, content);

        notificationBuilder.setCustomContentView(contentView);
        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        // Uses the same id as startForeground, so each update replaces the foreground notification
        // instead of adding a second one.
        notificationManager.notify(9662, notificationBuilder.build());
    }


//-------------------------------------------------------------------------
//  onBind
//-------------------------------------------------------------------------

    @Override
    public IBinder onBind(Intent intent)
    {
        log("onBind");
        // No binding is offered; the service is driven only through start intents.
        return null;
    }


//-------------------------------------------------------------------------
//  onConfigurationChanged
//-------------------------------------------------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        log("onConfigurationChanged: "+newConfig.toString());
        super.onConfigurationChanged(newConfig);
    }


//-------------------------------------------------------------------------
//  onCreate
//-------------------------------------------------------------------------

    @Override
    public void onCreate()
    {
        super.onCreate();

        getPackageManager();

        GraphicsUtils.getAppVersionCode(this);

        filesDir = getFilesDir();
        gpsDir = new File(filesDir, "gps");

        //=========================================================================
        //  make a start-log, if this is a service restart
        //=========================================================================

        boolean isServiceRestart = false;

        // A current_track.gps file left in the gps directory is taken as a sign of a restart; it
        // changes only what is logged.
        File zip_lockfile = new File(gpsDir, "current_track.gps");


        if (zip_lockfile.exists()) {
            isServiceRestart = true;
        }

        // The player deletes any stale play file here, so a restart never resumes an old playback.
        player = new GpsPlayer(this);

        if (isServiceRestart) {
            log("onCreate (RESTART)");
        }
        else {
            log("onCreate");
        }

        //=========================================================================
        //  Start the notification service
        //=========================================================================

        log("");
        log("start notification");

        notificationManager = NotificationManagerCompat.from(this);

        // From Android 8, a channel must be registered before notifications are posted to it; low
        // importance keeps it silent.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("GPS_Service_ID", "sTracks GPS Service", importance);

            notificationManager.createNotificationChannel(channel);

            notificationBuilder = new NotificationCompat.Builder(this, "GPS_Service_ID");
        }
        else {
            // Below API 26 the compat builder ignores the channel id.
            notificationBuilder = new NotificationCompat.Builder(this, "GPS_Service_ID");
        }

        if (Build.VERSION.SDK_INT >= 21) notificationBuilder.setColor(Color.WHITE);
        notificationBuilder.setSmallIcon(R.mipmap.small_icon);
        notificationBuilder.setOngoing(true);

        // Puts the custom view on the builder, so the foreground notification built next already
        // shows it.
        updateNotification("GPS Player", "");

        //-- move to foreground --

        startForeground(9662, notificationBuilder.build());

        if(isServiceRestart) {
            log("Service Restart");
        }

        log("onCreate finished");
        log("");
    }


//-------------------------------------------------------------------------
//  onDestroy
//-------------------------------------------------------------------------

    @Override
    public void onDestroy()
    {
        log("onDestroy");
        // Stopping deletes the play file and removes the test provider; after a stop command the
        // player is already null.
        if (player != null) player.stop();
        notificationManager.cancel(9662);
        super.onDestroy();
    }


//-------------------------------------------------------------------------
//  onLowMemory
//-------------------------------------------------------------------------

    @Override
    public void onLowMemory()
    {
        log("onLowMemory");
        super.onLowMemory();
    }


//-------------------------------------------------------------------------
//  onStartCommand
//    args:  cmd         play/stop
//           file        track file name
//           speed       relative play speed
//           skip        limit pauses between points
//           start       start distance
//           accuracy    reported location accuracy
//-------------------------------------------------------------------------

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // These defaults apply to each missing extra and to a null intent, which a sticky restart
        // can deliver; with an empty command nothing happens.
        String command = "";
        String fname  = null;
        float speed  = 1.0f;
        boolean pause_breaks = true;
        int skip_distance = 0;
        float accuracy = 5.0f;


        if (intent != null) {
            if(intent.hasExtra("cmd")) command = intent.getStringExtra("cmd");
            // The skip extra decides whether long pauses are shortened; it defaults to true.
            if(intent.hasExtra("skip")) pause_breaks = intent.getBooleanExtra("skip", true);
            if(intent.hasExtra("file")) fname = intent.getStringExtra("file");
            if(intent.hasExtra("speed")) speed = intent.getFloatExtra("speed", 1.0f);
            // The start extra becomes the distance below which track points are skipped.
            if(intent.hasExtra("start")) skip_distance = intent.getIntExtra("start", 0);
            if(intent.hasExtra("accuracy")) accuracy = intent.getFloatExtra("accuracy", 5.0f);
        }

        log("");

        log("onStartCommand " + new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new GregorianCalendar().getTime()));
        log("command = "+command);
        log("fname  = "+fname);
        log("speed  = "+speed);
        log("start  = "+skip_distance);

        // Play requires mock locations to be allowed for this app; otherwise the service shows a
        // toast and stops itself.
        if (command.equals("play")) {
            boolean mock_enabled = false;
            try {
                // Before API 23, a global secure setting grants mock locations, and any value
                // other than "0" counts as on; from API 23, the app-op for this uid and package
                // decides.
                if (Build.VERSION.SDK_INT < 23) {
                    String mock_allowed = Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
                    mock_enabled = ! mock_allowed.equals("0");
                } else {
                    int mode = ((AppOpsManager)getSystemService(Context.APP_OPS_SERVICE)).checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), getPackageName());
                    mock_enabled = (mode == AppOpsManager.MODE_ALLOWED);
                }
            }
            catch (Exception error) {
                mock_enabled = false;
            }

            if (!mock_enabled) {
                handler.post(new ShowServiceToast(this, "Mock Location not enabled"));
                stopSelf();
            }
            else {
                File gps_file = new File(fname);
                // Locale.US keeps a decimal point: a speed of 2.5 shows as "GPS Player  2.5 x".
                String status = String.format(Locale.US, "GPS Player  %.1f x", speed);
                updateNotification(status, gps_file.getName());

                // Pauses are capped at 2 s by default; with skip false the cap is 0, so original
                // pauses are kept in full, though still divided by speed.
                player.maxGap = 2000;

                if (!pause_breaks) player.maxGap = 0;

                // These settings are written before the busy check, so they also reach a playback
                // that is already running, whose listener reads them at each point.
                player.speed = speed;
                player.skipDistance = skip_distance;
                player.accuracy = accuracy;

                // An existing play file means a playback is in progress, so no second one starts.
                if (player.playFile.exists()) {
                    player.handler.post(new ShowToastMessage(player, "GPS-Player is busy."));
                }
                else {
                    // copy the track into the play file
                    try {
                        FileInputStream input = new FileInputStream(gps_file);
                        FileOutputStream output = new FileOutputStream(player.playFile);
                        // Copies in 1 KB chunks until read returns -1; an I/O error is only
                        // logged, and playback still starts with whatever was written.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = input.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        input.close();
                        output.close();
                    }
                    catch (IOException error) {
                        Log.v("GpsPlayer", "copy_file: " + error.toString());
                    }

                    player.postMessage("GpsPlayer: " + gps_file.getName() + "  speed: " + player.speed);

                    try {
                        // Registers a GPS test provider that reports altitude and speed but not
                        // bearing; any error here is shown as a toast, and playback still goes
                        // ahead.
                        player.locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true, true, false, 1, 1);
                        player.locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                        player.locationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER, 2, null, System.currentTimeMillis());
                    }
                    catch (Exception error) {
                        player.postMessage(error.toString());
                    }

                    // The flag must be cleared here because stop leaves it set; a set flag would
                    // end the new playback at its first point and make stop return early.
                    player.stopped = false;
                    // Parsing and pacing run in PlayTask, so the waits between points stay off the
                    // main thread.
                    player.pacer = new PlayTask(player);
                    player.pacer.execute();
                }
            }
        }

        // Reached from the notification's cancel button as well as from external intents.
        if (command.equals("stop")) {
            if (player != null) player.stop();
            player = null;
            stopSelf();
        }

        // Sticky: the system may recreate the service after killing it and call here with a null
        // intent.
        return START_STICKY;
    }


//-------------------------------------------------------------------------
//  onTaskRemoved
//-------------------------------------------------------------------------

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        log("onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }
}
