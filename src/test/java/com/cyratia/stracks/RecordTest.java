/*
 * Drives the main screen and its DataService under Robolectric to check recording: start, lap,
 * stop and finish, indoor mode, resuming, the start sound, live tracking, uploads, SRTM3 altitude,
 * break detection, barometer calibration and GPS signal loss. The helpers share state. start()
 * writes preferences, grants location and opens the screen. host() hands every service intent the
 * app started to one DataService controller and logs it in commands. drive() feeds GPS fixes from
 * lat/lon and advances the main looper. Most tests call start() first, then mix drive(), button
 * actions and host(), and check activity fields and written files; tests that open a TracksServer
 * stop it in finally.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cyratia.activity.TrackListActivity;
import com.cyratia.service.DataService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubs.TracksServer;

/** Recording a track from the main screen's bottom buttons, through DataService. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Runs after each test, so a handler installed during one test is gone before the next one
     * starts.
     */
    @After
    public void release() {
        // The app's crash handler ends the process: a thread that outlives the test must not end the test run.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Used by every helper for preferences, system services, the queue of started services and the
     * files dir.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until host() sees the first started-service intent; a test that destroys the service
     * sets it back to null so the next host() builds a new one.
     */
    ServiceController<DataService> service;
    /**
     * Each entry is "cmd param1", e.g. "gps disable" or "baro_calibrate 420"; a missing extra is
     * concatenated as the text "null".
     */
    final List<String> commands = new ArrayList<>();
    /**
     * The position drive() moves north from and trackpoint() broadcasts; the geoid test relies on
     * the start value 48.0.
     */
    double lat = 48.0, lon = 11.0;

    /**
     * Kept so a test can pause, stop and destroy the screen itself.
     */
    ActivityController<sTracksActivity> screen;

    /**
     * Preferences and the permission are set before setup() so the activity sees them while it is
     * created; host() then delivers the service intents it started.
     */
    sTracksActivity start() {
        // Points network traffic at the local host, where the tests' TracksServer listens, and
        // keeps SRTM3 altitude off unless a test turns it on.
        app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("server_host", "127.0.0.1")
                .putBoolean("use_srtm3_altitude", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(sTracksActivity.class).setup();
        // Moves the looper clock 3 s so delayed startup tasks on the main thread run before the
        // test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host();
        return screen.get();
    }

    /** The service answers "connect" with the GPS state 2 s later, from a thread of its own; its broadcast reaches
     *  whatever screen is open then, also a later test's. Waits for the service's threads, bounded. */
    static void settle() throws InterruptedException {
        // The class-name prefix also matches nested classes such as DataService$1; a thread is
        // joined at most once, then the scan moves to the next thread.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            for (StackTraceElement frame : thread.getStackTrace())
                if (frame.getClassName().startsWith(DataService.class.getName())) {
                    // Bounded: a service thread that keeps running costs 3 s and settle() goes on.
                    thread.join(3000);
                    break;
                }
    }

    /** Background work of the app (replay, uploads) runs on its own threads: wait for it, bounded. */
    void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 s of real time; each round idles the main looper
        // so broadcasts from background threads are delivered, and forwards new service intents.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            host();
        }
        // Checks once more, so the test fails only if the condition is still false after the last
        // round.
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the button of the dialog on top that shows text. */
    void click(String text) {
        // Idling first makes the dialog shown; if no view carries the text, find() returns null
        // and the click throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Runs the click's handlers, then forwards any service command they started.
        shadowOf(Looper.getMainLooper()).idle();
        host();
    }

    /**
     * Depth-first search from v; buttons are TextViews too, so the first view whose text equals
     * text exactly is returned, or null if there is none.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The host runs the service: each intent the app started goes to the one DataService. */
    void host() {
        // Drains the whole queue, so several intents started in one step all reach the service in
        // their order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Logged before delivery, so commands also holds the intent that created the service.
            commands.add(intent.getStringExtra("cmd") + " " + intent.getStringExtra("param1"));
            if (service == null)
                service = Robolectric.buildService(DataService.class, intent).create().startCommand(0, 1);
            else
                service.withIntent(intent).startCommand(0, 2);
        }
    }

    /** n GPS fixes 1 s apart, moving north by metres each second. */
    void drive(int n, double metres) {
        // Each fix is fed to the shadow LocationManager, which passes it to the app's location
        // listeners.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < n; i++) {
            // Dividing by 111195 turns metres into degrees of latitude: 10 m moves lat by about
            // 0.0000899; metres 0 gives standing fixes.
            lat += metres / 111195.0;
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            // Altitude rises 1 m per fix within one call and starts again at 500 on the next call.
            fix.setAltitude(500 + i);
            fix.setAccuracy(5);
            // Fixes are 1 s apart, so the step in metres is also the speed in m/s.
            fix.setSpeed((float) metres);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            // idleFor also moves Robolectric's SystemClock, so each fix's elapsed-realtime stamp
            // is 1 s after the previous one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host();
        }
    }

    @Test
    public void recordsLapsAndFinishesIntoTrackAndGpsFiles() throws Exception {
        // Six standing fixes give the screen a position before START.
        sTracksActivity activity = start();
        drive(6, 0);
        activity.onButtonAction(2);  // right button: START
        shadowOf(Looper.getMainLooper()).idle();
        host();
        // START takes effect only after the looper is idled and host() has passed the command to
        // the service.
        assertTrue(activity.recording);
        drive(20, 10);
        activity.onButtonAction(0);  // left button while recording: LAP
        drive(10, 10);
        activity.onButtonAction(2);  // STOP
        host();
        // After STOP the track is paused, not closed, so the left button now means FINISH.
        assertTrue(!activity.recording && activity.trackActive);
        activity.onButtonAction(0);  // left button when stopped: FINISH
        // Two seconds of looper time let the finish work write its files before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host();

        // The .gps and .cal files are named after the full track name; the .trk file uses the
        // short name in tracksDir.
        String name = activity.trackFullName;
        File files = app.getFilesDir();
        assertTrue(new File(files, "gps/" + name + ".gps").isFile());
        assertTrue(new File(files, "gps/" + name + ".cal").isFile());
        String gps = new String(Files.readAllBytes(new File(files, "gps/" + name + ".gps").toPath()));
        assertTrue(gps, gps.contains("#lap"));
        File trk = new File(activity.tracksDir, activity.trackShortName + ".trk");
        assertTrue(trk.getPath(), trk.isFile());
        String text = new String(Files.readAllBytes(trk.toPath()));
        // The .trk text opens with "T" plus the short name and has a line holding only "L" for the
        // lap.
        assertTrue(text, text.startsWith("T" + activity.trackShortName) && text.contains("\nL\n"));
        // the summary's keys get the track's own figures (no sensors: no heart rate)
        assertTrue(text, text.contains(";maxspeed=10.0;avghrate=0;maxhrate=0;"));
        double[] top = {0};
        // The parser calls onPoint for each point; the override keeps the highest speed seen.
        new track.TrackFile(trk) {
            @Override
            public boolean onPoint(int i, Location loc, double distance, double speed, double ascent, int hr, int pr, int cad, int temp) {
                top[0] = Math.max(top[0], speed);
                return true;
            }
        }.parse();
        assertEquals(10, top[0], 0.01);                 // the fixes' speed in the points
        assertEquals(1, activity.lapCount);
        // 30 fixes 10 m apart make about 300 m; the bound of 250 leaves room for fixes that are
        // not counted.
        assertTrue("distance " + activity.totalDistance, activity.totalDistance > 250);
    }

    @Test
    public void indoorStartRecordsWithoutGpsAtTheGivenSpeed() throws Exception {
        sTracksActivity activity = start();
        // Fixes at 12 m/s before the indoor start; the indoor track must not use the last of them.
        drive(6, 12);                // a ride before: the last fix is let go
        activity.onButtonAction(5);  // right button, long click: indoor
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0.0")).setText("18");
        click("START");
        assertTrue(commands.toString(), commands.contains("gps disable") && commands.contains("start indoor"));
        // Five seconds of looper time let the service's indoor ticks reach the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        host();
        String gps = new String(Files.readAllBytes(new File(app.getFilesDir(), "gps/current_track.gps").toPath()));
        assertTrue(gps, gps.startsWith(activity.trackFullName + "\ngps:disabled\n"));
        // An indoor point line has zero coordinates in place of a GPS position.
        assertTrue(gps, gps.contains(" 0.000000 0.000000 0.0 -1.0 0.0 0.0 0.0 5.00 "));
        assertTrue(activity.recording);
        // 18 km/h is 5 m/s over the time since the start (the service's ticks are stamped with the host's clock)
        assertEquals(activity.movingTimeMs * 0.005, activity.totalDistance, 0.01);
        assertTrue(activity.movingTimeMs > 0);
        assertTrue(activity.activeTime > 0);      // the recording time (page, .trk summary) runs too
    }

    @Test
    public void aTrackLeftRunningIsResumedAtTheNextStart() throws Exception {
        sTracksActivity first = start();
        drive(6, 0);
        first.onButtonAction(2);
        host();
        drive(20, 10);
        String name = first.trackFullName;
        // Closing both screen and service and clearing commands means the next start sees only the
        // saved track, and await() sees only new commands.
        screen.pause().stop().destroy();
        service.destroy();
        service = null;
        commands.clear();

        sTracksActivity activity = start();
        // The new service resumes the track from files on its own threads, so the test waits for
        // "resume" with the old full name.
        await(() -> commands.contains("resume " + name));
        assertEquals(name, activity.trackFullName);
        assertTrue(activity.recording && activity.trackActive);
        // The 20 fixes at 10 m, about 200 m, must survive the restart; 150 leaves slack.
        assertTrue("distance " + activity.totalDistance, activity.totalDistance > 150);
        String gps = new String(Files.readAllBytes(new File(app.getFilesDir(), "gps/current_track.gps").toPath()));
        assertTrue(gps, gps.startsWith(name + "\n") && gps.contains("#resuming"));
    }

    @Test
    public void theStartSignalPlaysItsAssetThroughMediaPlayer() throws Exception {
        // Slot 5 is the start signal; "cowbell" names an asset the app plays.
        app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("sound_uri5", "cowbell").commit();
        List<DataSource> played = new ArrayList<>();
        // Records each data source given to a MediaPlayer and reports media 100 ms long that is
        // ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        sTracksActivity activity = start();
        drive(6, 0);
        activity.onButtonAction(2);  // START with a fix: the start signal (slot 5)
        host();
        assertTrue(commands.toString(), commands.contains("sound cowbell"));
        // The asset is copied byte for byte into tmp/ and played from there through a FileProvider
        // URI whose authority is the package name.
        File copy = new File(app.getFilesDir(), "tmp/cowbell.mp3");
        byte[] asset;
        try (java.io.InputStream in = app.getAssets().open("audio/cowbell.mp3")) {
            asset = in.readAllBytes();
        }
        assertTrue(java.util.Arrays.equals(asset, Files.readAllBytes(copy.toPath())));
        // Exactly one playback, of the copied file's content URI.
        assertEquals(List.of(DataSource.toDataSource(app, FileProvider.getUriForFile(app, app.getPackageName(), copy))), played);
    }

    @Test
    public void liveTrackingSendsTheTrackToTheServerHost() throws Exception {
        File folder = Files.createTempDirectory("live").toFile();
        TracksServer server = new TracksServer(folder);
        // The live-tracking server listens on port 8888 of the local host set in start().
        server.listen(TracksServer.LIVE, 8888);
        try {
            app.getSharedPreferences("sTracksPrefsFile", 0).edit().putBoolean("live_tracking", true).putString("user", "bob").commit();
            sTracksActivity activity = start();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi transport on the active network plus the connectivity broadcast make the app
            // see a network it may send on.
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            drive(6, 0);
            activity.onButtonAction(2);
            host();
            File live = new File(folder, "live/bob.txt");
            // The server writes what bob sends to live/bob.txt; first comes the "trk_begin" line
            // with the track's full name.
            await(() -> read(live).contains("bob 1.00 trk_begin " + activity.trackFullName + "\n"));
            drive(6, 10);
            // Moving fixes after the begin line must arrive as trkpoint lines.
            await(() -> read(live).contains(" trkpoint "));
        } finally {
            server.stop();
        }
    }

    @Test
    public void loggedInTheRunningTrackIsUploadedFromTheListAndTheLogsGoToTheServerAtFinish() throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        TracksServer server = new TracksServer(folder);
        server.listen(TracksServer.TRACKS, 9667);
        try {
            app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("user", "bob")
                    .putString("password", "9f8f60264a92a01d2fe69c38d4d41e0760795e47a187fcc9762d21e1f6ef75f2").commit();
            sTracksActivity activity = start();
            drive(6, 0);
            activity.onButtonAction(2);  // START
            host();
            drive(10, 10);
            // The menu icon opens the popup; item 11 starts the track list for a result.
            activity.findViewById(R.id.show_menu_icon).performClick();
            activity.popupMenu.onItemSelected(11);  // Tracks
            Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The list is built from the very intent the main screen started, so it lists the same
            // tracks.
            TrackListActivity tracks = Robolectric.buildActivity(TrackListActivity.class, list).setup().get();
            com.cyratia.activity.MainScreen.pick(tracks, 0, 7);  // upload: the running track goes back to the main screen
            // Hands the list's result back to the main screen, which starts the upload.
            shadowOf(activity).receiveResult(list, shadowOf(tracks).getResultCode(), shadowOf(tracks).getResultIntent());
            File users = new File(folder, "users/bob");
            File trk = new File(users, "tracks/" + activity.trackShortName + ".trk");
            // The server stores uploads under users/bob/tracks; the wait ends when the .trk
            // arrives there.
            await(() -> read(trk).startsWith("T" + activity.trackShortName));

            activity.onButtonAction(2);  // STOP
            // FINISH right after STOP sends the logs; the wait looks for the upload action in the
            // log the server stores for the track.
            activity.onButtonAction(0);  // FINISH
            File logs = new File(users, "logs/" + activity.trackShortName + ".log");
            await(() -> read(logs).contains("upload_track: action = 3"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void srtm3AltitudeComesFromATileOfTheFileService() throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        // The tile file is named after the one-degree square it covers.
        File tile = new File(folder, "data/SRTM3/all/N48E011.hgt.zip");
        tile.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(tile))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("N48E011.hgt"));
            // 1201 × 1201 samples of two bytes each, 2,884,802 bytes in the zip entry.
            for (int i = 0; i < 1201 * 1201; i++)
                zip.write(new byte[] {4, (byte) 210});  // 1234 m everywhere
        }
        TracksServer server = new TracksServer(folder);
        server.listen(TracksServer.FILES, 9668);
        try {
            // Points the SRTM3 tile download at the local file server.
            app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("srtm3_url", "xs:127.0.0.1").commit();
            sTracksActivity activity = start();
            // Turning the option on after start and then calling readConfig and
            // notifyConfigChanged sends the change to the running service; host() delivers it.
            app.getSharedPreferences("sTracksPrefsFile", 0).edit().putBoolean("use_srtm3_altitude", true).commit();
            activity.readConfig();
            activity.notifyConfigChanged();
            host();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // This position lies inside the square of the tile written above.
            lat = 48.4;
            lon = 11.5;
            // Up to 200 rounds of a 20 ms sleep and one standing fix, since the altitude changes
            // only after the tile is fetched and read.
            for (int i = 0; i < 200 && activity.altitudes[1] != 1234; i++) {
                Thread.sleep(20);   // the tile is fetched and read on the matrix's own thread
                drive(1, 0);
            }
            assertEquals(1234, activity.altitudes[1], 0.001);
            // The downloaded tile is kept under srtm3/ in the files dir.
            assertTrue(new File(app.getFilesDir(), "srtm3/N48E011.hgt.zip").isFile());
        } finally {
            server.stop();
        }
    }

    /** The service's trackpoint broadcast for time t (ms) at the current position. */
    void trackpoint(long t) {
        // The same action and extras the service sends, so the screen handles it as a service
        // point even though no service runs.
        Intent point = new Intent("STRACKS_UPDATE_TRACKPOINT").putExtra("time", t).putExtra("lon", lon).putExtra("lat", lat)
                .putExtra("alt", 500.0).putExtra("gps_alt", 500.0).putExtra("acc", 5f);
        app.sendBroadcast(point);
        // Idling delivers the broadcast to the screen before the next one is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStopLongerThanTheBreakLimitIsABreakAShorterOneIsMovingTime() throws Exception {
        // The service stamps its points with the device clock (getNowMillis reads Calendar, which Robolectric's
        // looper clock does not move), so the rule is driven by the times of the service's broadcasts themselves.
        app.getSharedPreferences("sTracksPrefsFile", 0).edit().putLong("break_limit", 10000).commit();
        // Opened without start(): no server host is set and host() is never called, so only these
        // broadcasts feed the screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sTracksActivity activity = Robolectric.buildActivity(sTracksActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first point comes 1 s after the current clock; each later one adds 1000 ms to t.
        long t = System.currentTimeMillis() + 1000;
        trackpoint(t);
        activity.onButtonAction(2);  // START
        // Spans 5, -20, 5, -5, 5 make 40 points; the 20 s stand exceeds the 10 s limit and counts
        // as break, the 5 s stand stays moving time.
        int[] moving = {5, -20, 5, -5, 5};  // seconds moving 10 m/s (+) or standing (-)
        for (int span : moving)
            for (int s = 0; s < Math.abs(span); s++) {
                if (span > 0)
                    lat += 10 / 111195.0;
                trackpoint(t += 1000);
            }
        // Break time is exactly the 20 s stand: 20 × 1000 ms.
        assertEquals(20000, activity.breakTime);
        assertEquals(20000, activity.accumulatedBreakMs);
        String trk = read(new File(activity.tracksDir, activity.trackShortName + ".trk"));
        // Exactly one line starting with "B" in the .trk file, for the single break.
        assertEquals(trk, 1, trk.split("\nB").length - 1);
    }

    /**
     * Gives "" for a missing file or a read error, so await() predicates stay false instead of
     * throwing.
     */
    static String read(File file) {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void barometerCalibrationFromTheMenuSetsTheBaroAltitude() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The pressure sensor is added before start() so the screen can find it when it is
        // created.
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sm).addSensor(pressure);
        sTracksActivity activity = start();
        // Twenty readings of 950 hPa give the screen a pressure to calibrate against.
        for (int i = 0; i < 20; i++)
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pressure)
                    .setValues(new float[] {950f}).setTimestamp(i).build());
        // Menu item 10 opens the altitude dialog; its field starts as "0".
        activity.popupMenu.onItemSelected(10);  // Barometer
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0")).setText("zwoelfhundert");
        click("OK");                            // not a number: the dialog's own message, nothing sent
        // A non-number shows the dialog's text in a toast and sends nothing to the service.
        assertTrue(find(ShadowToast.getLatestToast().getView(), activity.adjustAltitudeText) != null);
        assertTrue(commands.toString(), !commands.toString().contains("baro_calibrate"));
        activity.popupMenu.onItemSelected(10);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0")).setText("420");
        click("OK");
        assertTrue(commands.toString(), commands.contains("baro_calibrate 420"));
        // Two seconds let the service's calibrated altitude reach the screen, in the barometer
        // slot 2 of altitudes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(420, activity.altitudes[2], 0.5);
    }

    @Test
    public void movingMoreThan100mWithoutRecordingOffersTheStartOnce() {
        sTracksActivity activity = start();
        // The first standing fix at 48.0 is where the 100 m is counted from.
        drive(6, 0);
        // Nine fixes 10 m apart make 90 m: not yet past 100 m, so no beep.
        drive(9, 10);
        assertTrue(!activity.recording && !commands.contains("sound beep"));
        // Three more fixes make 120 m, past 100 m.
        drive(3, 10);                // past 100 m from the first fix
        assertTrue(commands.toString(), commands.contains("sound beep"));
        // OK in the offer dialog starts recording, which sends "begin" with the new full name.
        click("OK");
        assertTrue(activity.recording && commands.contains("begin " + activity.trackFullName));
    }

    @Test
    public void theGgaGeoidSeparationCorrectsTheAltitudeAndGpsDisableKeepsTheFixesOut() throws Exception {
        sTracksActivity activity = start();
        // Waits so a late GPS state broadcast cannot change gpsAvailable during the checks below.
        settle();                    // no late GPS state from the start (or an earlier test) comes in below
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A GGA sentence with altitude 500 m and geoid separation 47 m.
        shadowOf(lm).simulateNmeaMessage("$GPGGA,120000,4800.0,N,01100.0,E,1,08,0.9,500.0,M,47.0,M,,*47", 0);
        drive(1, 0);                 // altitude 500 above the ellipsoid
        // The fix's 500 m minus the 47 m separation gives 453.
        assertEquals(453, activity.altitudes[0], 0.001);
        assertTrue(activity.gpsAvailable);

        activity.onButtonAction(5);  // indoor START: "gps disable"
        shadowOf(Looper.getMainLooper()).idle();
        click("START");
        assertTrue(commands.toString(), commands.contains("gps disable"));
        assertTrue(!activity.gpsAvailable);
        // Fixes after "gps disable" are ignored: the signal stays lost and the position stays at
        // the 48.0 of the earlier fix.
        drive(3, 10);
        assertTrue(!activity.gpsAvailable);
        assertEquals(48.0, activity.currentLocation.getLatitude(), 1e-9);
    }

    @Test
    public void fiveInvalidRmcSentencesOrADisabledProviderLoseTheSignal() {
        sTracksActivity activity = start();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A valid RMC sentence (status A) makes the signal available.
        shadowOf(lm).simulateNmeaMessage("$GPRMC,120000,A,4800.0,N,01100.0,E,0.0,0.0,010126,,*00", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.gpsAvailable);
        // Four invalid sentences (status V) in a row still keep the signal.
        for (int i = 0; i < 4; i++)
            shadowOf(lm).simulateNmeaMessage("$GPRMC,120000,V,,,,,,,010126,,*00", i);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.gpsAvailable);
        // The fifth invalid sentence in a row loses the signal.
        shadowOf(lm).simulateNmeaMessage("$GPRMC,120000,V,,,,,,,010126,,*00", 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.gpsAvailable);

        // One valid sentence restores the signal.
        shadowOf(lm).simulateNmeaMessage("$GPRMC,120000,A,4800.0,N,01100.0,E,0.0,0.0,010126,,*00", 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.gpsAvailable);
        // Turning the GPS provider off loses the signal at once.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.gpsAvailable);
    }
}
