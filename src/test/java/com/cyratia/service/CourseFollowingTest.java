/*
 * Runs DataService under Robolectric with a course that GpxWriter2 writes into current_course.trk,
 * driving it with Intent commands and simulated GPS locations. start creates the folders the
 * service uses, turns off use_srtm3_altitude, grants fine location and writes the default course.
 * It then builds the service with a connect command. Every later command goes through the same
 * ServiceController with a rising start id. The tests read the loaded course points and the
 * onCourse flag straight from the service after each step.
 */
package com.cyratia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import track.GpxWriter2;

/** DataService's course: "load_current_course" forward or reversed, then the on/off-course check of each tick. */
@RunWith(RobolectricTestRunner.class)
public class CourseFollowingTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Altitude rises 10 m for each 0.001 degree east of 8.0, so longitude 8.005 gives 450 m.
     * Accuracy is 4 m and the time is the one passed in.
     */
    static Location at(double lon, double lat, long time) {
        Location loc = new Location("gps");
        loc.setLongitude(lon);
        loc.setLatitude(lat);
        loc.setAltitude(400 + (lon - 8.0) * 10000);
        loc.setAccuracy(4f);
        loc.setTime(time);
        return loc;
    }

    ServiceController<DataService> start() {
        for (String dir : new String[] {"gps", "log", "tmp", "srtm3", "WayPoints"})
            new File(app.getFilesDir(), dir).mkdirs();
        // Stored with commit before the service is built, so the preference is already in place
        // when the service is created.
        app.getSharedPreferences("sTracksPrefsFile", 0).edit().putBoolean("use_srtm3_altitude", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Every test starts from the default course: 11 points 0.001 degrees apart.
        course(10, 0.001);
        return Robolectric.buildService(DataService.class, command("connect", null)).create().startCommand(0, 1);
    }

    /** The course the main activity writes: last + 1 points east, step degrees (76 m for 0.001) and 10 m up apart. */
    void course(int last, double step) {
        // Each call overwrites the same file, so the next load_current_course reads the newest
        // course.
        GpxWriter2 writer = new GpxWriter2(new File(app.getFilesDir(), "current_course.trk"));
        writer.writeHeader("Course", "sTracks", null);
        // For last 10 and step 0.001, point 10 sits at 8.01 with distance 760 m and altitude 500.
        // With last -1 no point is written at all.
        for (int i = 0; i <= last; i++)
            writer.writePoint(1714552200000L + i * 10000L, at(8.0 + i * step, 47.0, 0), 400 + i * 10, 5, i * step * 76000, i * 10, 0, 0, 0, 20);
        writer.finish();
    }

    static Intent command(String cmd, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataService.class).putExtra("cmd", cmd);
        // param1 is left out when null, as for the initial connect command.
        return param == null ? intent : intent.putExtra("param1", param);
    }

    @Test
    public void reversedCourseRunsFromTheEndWithMirroredDistances() {
        ServiceController<DataService> service = start();
        // An empty param loads the course as written; "reverse" loads it back to front.
        service.withIntent(command("load_current_course", "")).startCommand(0, 2);
        TrackPoint[] forward = service.get().course.points;
        service.withIntent(command("load_current_course", "reverse")).startCommand(0, 3);
        TrackPoint[] reversed = service.get().course.points;

        assertEquals(forward.length, reversed.length);
        // For the default course total is 760 m, so reversed[0] (the old last point) has distance
        // 0 and reversed[10] has 760.
        double total = forward[forward.length - 1].distance;
        for (int i = 0; i < forward.length; i++) {
            TrackPoint source = forward[forward.length - 1 - i];
            assertEquals(source.location.getLongitude(), reversed[i].location.getLongitude(), 1e-9);
            assertEquals(total - source.distance, reversed[i].distance, 1e-6);
        }
        // downhill all the way: no ascent on the way back
        assertEquals(0.0, reversed[reversed.length - 1].altitude, 1e-9);

        course(-1, 0);                                             // a course file without points: no course
        service.withIntent(command("load_current_course", "")).startCommand(0, 4);
        assertNull(service.get().course);
    }

    @Test
    public void courseIsFoundOnItAndLostAfterFourFixesFarOff() {
        ServiceController<DataService> service = start();
        service.withIntent(command("load_current_course", "")).startCommand(0, 2);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long now = System.currentTimeMillis();
        // tick carries on through all three loops, so positions and timestamps keep rising one
        // second per step.
        int tick = 0;
        // Four locations on the course line at latitude 47.0, each 0.0005 degrees (about 38 m)
        // further east.
        for (; tick < 4; tick++)
            fix(gps, at(8.0 + tick * 0.0005, 47.0, now + tick * 1000L));
        assertTrue(service.get().onCourse);
        // Eight more locations at latitude 47.01, about 1.1 km north of the course line.
        for (; tick < 12; tick++)
            fix(gps, at(8.0 + tick * 0.0005, 47.01, now + tick * 1000L));
        assertFalse(service.get().onCourse);

        // found again on the last (here the only) segment of a course whose points are 608 m apart
        course(1, 0.008);
        // course(1, 0.008) writes a single segment from 8.0 to 8.008. The next locations, 8.0024
        // to 8.003, lie on it at latitude 47.0.
        service.withIntent(command("load_current_course", "")).startCommand(0, 3);
        for (; tick < 16; tick++)
            fix(gps, at(8.0 + tick * 0.0002, 47.0, now + tick * 1000L));
        assertTrue(service.get().onCourse);
    }

    static void fix(LocationManager gps, Location location) {
        // Stamps the location with the Robolectric elapsed-realtime clock before the shadow
        // LocationManager delivers it. Idling the main looper for one second runs the listeners
        // and moves the clock on between updates.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
