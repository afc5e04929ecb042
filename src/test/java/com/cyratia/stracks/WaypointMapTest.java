/*
 * Tests the waypoint map, started from main menu item 1. The test points the SRTM3 URL at the test
 * web server, sets a fix, downloads its tile, and waits on the SRTM3 log until the tile is read.
 * It then opens WayPointMapActivity from the recorded request, finds a seeded address through the
 * search dialog, applies it, and checks the returned coordinates and elevation. Finally the result
 * goes back to the main screen, and the edit dialog shows the altitude. The seeded geocoder is
 * reset after the test.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.widget.TextView;

import com.cyratia.activity.WayPointMapActivity;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The waypoint map (9003): address search, elevation from the SRTM3 tile on disk, the pick back in the edit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SeededGeocoder.class)
public class WaypointMapTest {
    MainScreen screen;

    @Before
    public void start() throws Exception {
        screen = new MainScreen("");
    }

    @After
    public void stop() throws Exception {
        SeededGeocoder.reset();
        screen.stop();
    }

    @Test
    public void searchedPositionReturnsWithItsSrtmElevation() throws Exception {
        sTracksActivity main = screen.activity;
        main.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("srtm3_url", screen.web.url() + "/srtm/").commit();
        // The preference is read only by readConfig, so without this call the new URL would not
        // take effect.
        main.readConfig();
        Location fix = new Location("gps");
        fix.setLatitude(47.25);
        fix.setLongitude(9.25);
        // A fix at 47.25 N 9.25 E falls in the one-degree tile N47E009, the tile that is
        // downloaded.
        main.updateSensorData(fix, 0, 0, 0, 0, 0, 0, 0);
        main.downloadTiles(true);                                  // the settings' Download button: N47E009 from the stand-in
        screen.await(this::tileRead);
        assertTrue(new File(main.srtm3Dir, "N47E009.hgt.zip").isFile());

        main.popupMenu.onItemSelected(1);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clearing the log means the next wait only passes when the map screen reads the tile
        // itself, not on the download's earlier message.
        ShadowLog.clear();
        ActivityController<WayPointMapActivity> mapScreen = Robolectric.buildActivity(WayPointMapActivity.class, request).setup();
        WayPointMapActivity map = mapScreen.get();
        screen.await(this::tileRead);                              // its own Srtm3Tile reads the tile from disk

        Address address = new Address(Locale.GERMANY);
        address.setLatitude(47.5);
        address.setLongitude(9.75);
        // The next geocoder lookup returns this address, so the search lands at 47.5 N 9.75 E.
        SeededGeocoder.addresses.add(address);
        map.findViewById(R.id.searchButton).performClick();
        screen.idle(0.5);
        MainScreen.dialogText(map, "Search").performClick();
        screen.idle(0.5);
        map.findViewById(R.id.buttonApply).performClick();
        Intent result = shadowOf(map).getResultIntent();
        assertTrue(map.isFinishing());
        assertEquals(47.5, result.getDoubleExtra("waypoint_latitude", 0), 1e-3);
        assertEquals(9.75, result.getDoubleExtra("waypoint_longitude", 0), 1e-3);
        assertEquals(1500.0, result.getDoubleExtra("waypoint_altitude", 0), 1e-6);   // row 600 + column 900
        mapScreen.pause().stop().destroy();

        // The result is handed to the main screen's result handling, as if the map had returned
        // it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        screen.idle(0.5);
        // Commas are replaced so the check passes in locales that use a decimal comma.
        assertEquals("1500.00", ((TextView) screen.dialog().getDialog().findViewById(R.id.location_altitude_edit_text))
                .getText().toString().replace(',', '.'));
    }

    /**
     * Passes once any log under the SRTM3 tag starts with "srtm3: bad points", the message the
     * tests wait for after a tile read.
     */
    boolean tileRead() {
        return ShadowLog.getLogsForTag("SRTM3").stream().anyMatch(l -> l.msg.startsWith("srtm3: bad points"));
    }
}
