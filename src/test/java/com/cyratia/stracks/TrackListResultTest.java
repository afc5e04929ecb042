/*
 * Drives sTracksActivity through the MainScreen helpers: open the Tracks or Courses list, pick a
 * context-menu item by its index, return, and check what the main screen does with the result.
 * setUp writes the same 20-point track into both Courses and Tracks before the screen starts,
 * keeps the first started service intent as connect and drains the rest, so each test sees only
 * the commands it causes. Some tests replay connect into a real DataService, or start GpsService,
 * to cover the service side. The items cover course loading, .gps replay, resume, the text viewer,
 * copying to courses, login, playback and upload.
 */
package com.cyratia.stracks;

import static com.cyratia.activity.MainScreen.click;
import static com.cyratia.activity.MainScreen.idle;
import static com.cyratia.activity.MainScreen.pick;
import static com.cyratia.activity.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;

import com.cyratia.activity.MainScreen;
import com.cyratia.activity.TrackListActivity;
import com.cyratia.service.DataService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import track.GpxWriter2;

/** What sTracksActivity does with the results of the track and course lists. */
@RunWith(RobolectricTestRunner.class)
public class TrackListResultTest {
    /**
     * Every test gets a fresh folder as MainScreen's root, so files written by one test never
     * reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MainScreen screen;
    /**
     * The first intent started at start-up; tests that need a running DataService build it from
     * this intent.
     */
    Intent connect;

    /** A track of 20 points 10 s and about 100 m apart, going north-east. */
    static File track(File dir, String name) {
        GpxWriter2 writer = new GpxWriter2(new File(dir, name + ".trk"));
        writer.writeHeader(name, "sTracks", null);
        for (int i = 0; i < 20; i++) {
            Location loc = new Location("gps");
            // Longitude steps 0.001 and latitude 0.0005 per point, so every point satisfies lat =
            // 47 + (lon - 8) / 2, which the playback test checks.
            loc.setLongitude(8.0 + i * 0.001);
            loc.setLatitude(47.0 + i * 0.0005);
            loc.setAccuracy(4f);
            // Times advance 10 000 ms per point, so point 19 lies 190 000 ms after the first.
            writer.writePoint(1714552200000L + i * 10000L, loc, 400 + i, 10, i * 100.0, i, 120, 80, 200, 21);
        }
        writer.finish();
        return writer.getFile();
    }

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen(tmp.getRoot());
        // One file of the same name in each folder puts a single entry at index 0 of both lists.
        track(new File(screen.files, "Courses"), "2024-05-01-08-30");
        track(new File(screen.files, "Tracks"), "2024-05-01-08-30");
        // The files are written before start, so the lists already find them the first time they
        // open.
        screen.start();
        connect = shadowOf(screen.app).getNextStartedService();
        // The body is empty because each call removes an intent; the loop ends once the queue is
        // empty.
        while (shadowOf(screen.app).getNextStartedService() != null) { }
    }

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    /** The next command the activity sent to DataService. */
    Intent command() {
        // Intents for other services, GpsService among them, are skipped; null means no
        // DataService command is queued yet, which waitFor keeps polling.
        Intent intent = shadowOf(screen.app).getNextStartedService();
        while (intent != null && !DataService.class.getName().equals(intent.getComponent().getClassName()))
            intent = shadowOf(screen.app).getNextStartedService();
        return intent;
    }

    @Test
    public void courseGoesOnTheMapAndToTheServiceForwardOrReversed() {
        // Item 0 loads the course forward (param1 empty) and item 1 loads it reversed.
        for (int item = 0; item < 2; item++) {
            TrackListActivity list = screen.trackList("Courses");
            pick(list, 0, item);
            screen.back(list);
            File course = new File(screen.files, "current_course.trk");
            // A one-element array lets the lambda keep the intent it found, since captured locals
            // must be effectively final.
            Intent[] sent = new Intent[1];
            waitFor(() -> (sent[0] = command()) != null);
            assertEquals("load_current_course", sent[0].getStringExtra("cmd"));
            assertEquals(item == 0 ? "" : "reverse", sent[0].getStringExtra("param1"));
            assertTrue(new track.TrackFile(course).countPoints() >= 2);
        }
    }

    /** A .gps file as DataService writes it: name, GPS flag, header, one fix a line. */
    static File gpsFile(File file) throws Exception {
        StringBuilder text = new StringBuilder("2024-07-01-08-00\ngps:enabled\n# t lon lat alt acc gps_alt srtm3_alt baro_alt spd prs hrt pwr cad tmp\n");
        // Ten fixes 10 s apart give 9 × 10 s = 90 000 ms; 0.009° of longitude at latitude 47° is
        // about 0.009 × 111 320 m × cos 47° ≈ 683 m, the distance asserted with a tolerance of 5.
        for (int i = 0; i < 10; i++)
            text.append(String.format(java.util.Locale.US, "%d %.6f %.6f %.1f %.1f %.1f %.1f %.1f %.2f %.1f %d %d %.1f %.1f\n",
                    1719820800000L + i * 10000L, 8.0 + i * 0.001, 47.0, 400.0, 4.0, 400.0, 0.0, 0.0, 7.6, 0.0, 120, 0, 0.0, 21.0));
        java.nio.file.Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
        return file;
    }

    @Test
    public void gpsFileFromTheListOrTheAppFolderIsReplayedIntoATrack() throws Exception {
        // the service runs meanwhile with a fix far from the track's: its points stay out of the replay
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(48.0);
        here.setLongitude(11.0);
        here.setAccuracy(5f);
        shadowOf((android.location.LocationManager) screen.app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        // DataService runs and takes fixes while the replay happens.
        org.robolectric.Robolectric.buildService(DataService.class, connect).create().startCommand(0, 1);
        gpsFile(new File(screen.files, "Tracks/ride.gps"));
        TrackListActivity list = screen.trackList("Tracks");
        pick(list, 0, 12);
        screen.back(list);
        // The output file takes its name from the first line of the .gps file, not from ride.gps.
        File trk = new File(screen.files, "Tracks/2024-07-01-08-00.trk");
        // Both conditions must hold: the replay has ended and the track file is written.
        waitFor(() -> !screen.main.replaying && trk.isFile());
        assertEquals(90000, screen.main.totalTime);
        assertEquals(684, screen.main.totalDistance, 5);
        // Deleting it makes the second wait depend on a file written by the second replay.
        trk.delete();

        gpsFile(new File(screen.files, "gps/old.gps"));
        Intent picker = screen.menu("App Folder");
        com.cyratia.activity.FilePickerActivity files =
                org.robolectric.Robolectric.buildActivity(com.cyratia.activity.FilePickerActivity.class, picker).setup().get();
        // One simulated second lets the picker fill its list before the tree is searched.
        idle(1);
        android.widget.ListView view = listView(files.getWindow().getDecorView());
        // The folder is opened first, and only then is its file listed for the next click.
        clickFile(view, "gps");
        clickFile(view, "old.gps");
        screen.back(files);
        // The same .trk name is expected, since both .gps files carry the same name line.
        waitFor(() -> !screen.main.replaying && trk.isFile());
        assertEquals(684, screen.main.totalDistance, 5);
    }

    /**
     * A depth-first search returning the first ListView in the tree, or null when there is none.
     */
    static android.widget.ListView listView(android.view.View view) {
        if (view instanceof android.widget.ListView)
            return (android.widget.ListView) view;
        // The instanceof test in the loop condition stops the loop at once for leaf views.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = listView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    static void clickFile(android.widget.ListView view, String name) {
        // List items are File objects matched by name; an absent name fails the test with that
        // name as its message.
        for (int i = 0; i < view.getCount(); i++)
            if (((File) view.getItemAtPosition(i)).getName().equals(name)) {
                view.performItemClick(null, i, i);
                idle(1);
                return;
            }
        throw new AssertionError(name);
    }

    @Test
    public void resumeContinuesTheTrackAndTextFileOpensInTheViewer() throws Exception {
        TrackListActivity list = screen.trackList("Tracks");
        pick(list, 0, 2);
        screen.back(list);
        // The track is 19 steps of about 76 m east and 56 m north, near 94 m each and about 1.8 km
        // in all, so a total above 1000 m shows the resumed points were loaded.
        waitFor(() -> screen.main.totalDistance > 1000 && !screen.main.importing);

        java.nio.file.Files.write(new File(screen.files, "Tracks/notes.txt").toPath(), "Notes".getBytes());
        list = screen.trackList("Tracks");
        pick(list, 0, 13);
        screen.back(list);
        Intent viewer = shadowOf(screen.main).getNextStartedActivity();
        // The file name may appear in the intent's data or in its extras, so both are searched.
        assertTrue(viewer.toString(), viewer.toString().contains("notes.txt") || String.valueOf(viewer.getExtras()).contains("notes.txt"));
    }

    @Test
    public void copyToCoursesOpensTheCourseListWithTheTrackAndLoginOpensTheLoginDialog() {
        TrackListActivity list = screen.trackList("Tracks");
        // With the course removed, the only way it can reappear is through the copy done by item
        // 8.
        new File(screen.files, "Courses/2024-05-01-08-30.trk").delete();
        pick(list, 0, 8);
        screen.back(list);
        Intent courses = screen.next();
        // 9008 is the request code the main screen uses to start the course list.
        assertEquals(9008, screen.started.requestCode);
        TrackListActivity courseList = org.robolectric.Robolectric.buildActivity(TrackListActivity.class, courses).setup().get();
        idle(1);
        // The status shows one course, the one just copied.
        assertEquals("1", ((android.widget.TextView) courseList.findViewById(R.id.track_list_status)).getText().toString().trim());
        assertTrue(new File(screen.files, "Courses/2024-05-01-08-30.trk").isFile());

        // Clicking the row title opens the row's menu, which holds the login entry.
        courseList.findViewById(R.id.track_list_row_title).performClick();
        idle(1);
        click(courseList, "Login sTracks");
        screen.back(courseList);
        assertTrue(MainScreen.dialog(screen.main).isDialogShowing());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = MockLocationShadow.class)
    public void playbackStartsTheGpsPlayerWhoseFixesReachTheService() {
        TrackListActivity list = screen.trackList("Tracks");
        pick(list, 0, 3);
        screen.back(list);
        android.view.View dialog = MainScreen.dialog(screen.main).getDialog().getWindow().getDecorView();
        // The speed field is found by its initial text "1".
        android.widget.EditText speed = (android.widget.EditText) MainScreen.find(dialog, "1", false);
        speed.setText("25");
        ((android.widget.CheckBox) ((android.view.ViewGroup) MainScreen.find(dialog, "Skip Breaks", false).getParent()).getChildAt(1)).setChecked(false);
        click(screen.main, "Play");
        Intent play = shadowOf(screen.app).getNextStartedService();
        assertEquals(com.cyratia.service.GpsService.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("cmd"));
        assertEquals(25f, play.getFloatExtra("speed", 0), 0);

        // The host runs the services: DataService listens to GPS, GpsService plays the track as mock fixes.
        org.robolectric.Robolectric.buildService(DataService.class, connect).create().startCommand(0, 1);
        org.robolectric.android.controller.ServiceController<com.cyratia.service.GpsService> player =
                org.robolectric.Robolectric.buildService(com.cyratia.service.GpsService.class, play).create().startCommand(0, 1);
        // a fix every 0.4 s (10 s apart in the track, speed 25), the clock 1 s on for each look
        for (int i = 0; i < 1000 && !(screen.main.currentLocation != null && screen.main.currentLocation.getLongitude() > 8.0145); i++) {
            idle(1);
            // The short real sleep gives the player's own thread time to send its next fix.
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        // a point of the track, one of the last ones
        double lon = screen.main.currentLocation.getLongitude();
        assertTrue(lon > 8.0145);
        // For example, longitude 8.015 must come with latitude 47.0075, so the fix is a point of
        // the track.
        assertEquals(47.0 + (lon - 8.0) / 2, screen.main.currentLocation.getLatitude(), 0.00001);
        // Stopping the player keeps it from running on after the test.
        player.withIntent(new Intent(screen.app, com.cyratia.service.GpsService.class).putExtra("cmd", "stop")).startCommand(0, 2);
    }

    @Test
    public void uploadOfTheTrackBeingRecordedGoesBackToTheMainScreen() {
        // The main screen is finished and started again so it reads the user and password written
        // below at start-up.
        screen.main.finish();
        screen.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("user", "demo.user")
                .putString("password", "9f8f60264a92a01d2fe69c38d4d41e0760795e47a187fcc9762d21e1f6ef75f2").commit();
        screen.start();
        screen.main.onButtonAction(2);   // start / stop (buttonActions[2] = 0)
        idle(1);
        assertTrue(screen.main.trackActive);
        String name = screen.main.trackShortName;

        TrackListActivity list = screen.trackList("Tracks");
        // The list is started with the name of the active track, and upload is item 7.
        assertEquals(name + ".trk", screen.started.intent.getStringExtra("extra_current_track"));
        pick(list, 0, 7);
        screen.back(list);
        File stored = new File(tmp.getRoot(), "server/users/demo.user/tracks/" + name + ".trk");
        waitFor(stored::isFile);
    }
}
