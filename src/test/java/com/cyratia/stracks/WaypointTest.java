/*
 * Tests the waypoint flow from the main menu with a user "ann" and a fixed device id. pick()
 * selects a menu item, checks that it asks WayPointMapActivity for a position, and answers at once
 * with a result of 47.5 N, 9.75 E, altitude 412.4 and the given name. The tests then work the edit
 * dialog that follows: the seeded address and the altitude shown, saving to WayPoints and the
 * server's waypoints.txt, a camera photo sent to the photo server, and the home position set
 * through menu item 2.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyratia.activity.WayPointMapActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Waypoints from the main menu: the map pick (9003), the edit dialog with address, photo (9000) and save. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SeededGeocoder.class)
public class WaypointTest {
    MainScreen screen;

    @Before
    public void start() throws Exception {
        // The id is set before the screen starts; uploaded photo names must begin with it.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c0d2e7b4a61");    // the device's id
        screen = new MainScreen("ann");
    }

    @After
    public void stop() throws Exception {
        screen.stop();
    }

    /**
     * Returns the request, so callers can check what the main screen sent to the map.
     */
    Intent pick(int menuItem, String name) {
        screen.activity.popupMenu.onItemSelected(menuItem);
        Intent request = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(WayPointMapActivity.class.getName(), request.getComponent().getClassName());
        Intent result = new Intent().putExtra("waypoint_latitude", 47.5).putExtra("waypoint_longitude", 9.75)
                .putExtra("waypoint_altitude", 412.4).putExtra("waypoint_name", name).putExtra("waypoint_selected", true);
        // RESULT_OK delivers the canned position, and the idle lets the edit dialog show.
        shadowOf(screen.activity).receiveResult(request, Activity.RESULT_OK, result);
        screen.idle(0.5);
        return request;
    }

    @Test
    public void newWaypointIsEditedWithAddressSavedAndUploaded() throws Exception {
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Seestrasse 1, Lindau");
        // Reset first, so the lookup returns only this address.
        SeededGeocoder.reset();
        SeededGeocoder.addresses.add(address);
        Intent request = pick(1, "Lake");
        // The request carries a default name beginning "Waypoint ", while the result names the
        // waypoint "Lake".
        assertTrue(request.getStringExtra("waypoint_name").startsWith("Waypoint "));

        // The address line "Seestrasse 1, Lindau" is expected to show split over two lines.
        screen.await(() -> screen.dialogText("Seestrasse 1\nLindau") != null);
        assertNotNull(screen.dialogText("Seestrasse 1\nLindau"));
        // The altitude 412.4 from the result is expected to show as 412.00.
        assertEquals("412.00", ((TextView) screen.dialog().getDialog().findViewById(R.id.location_altitude_edit_text))
                .getText().toString().replace(',', '.'));
        screen.dialogText("OK").performClick();
        screen.idle(0.5);

        // Pressing OK stores the waypoint locally as Lake.wpt.
        assertTrue(new File(screen.app.getFilesDir(), "WayPoints/Lake.wpt").isFile());
        File uploaded = new File(screen.folder, "server/users/ann/waypoints.txt");
        screen.await(() -> RecordTest.read(uploaded).contains("Lake"));   // the server may still be writing the file
        assertTrue(RecordTest.read(uploaded).contains("Lake"));
    }

    @Test
    public void photoFromTheCameraIsSentToThePhotoServer() throws Exception {
        pick(1, "Lake");
        screen.dialogText("Foto").performClick();
        screen.idle(0.5);
        Intent camera = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where the app asked
        File photo = new File(screen.app.getFilesDir(), "Fotos/waypoint.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen.activity).receiveResult(camera, Activity.RESULT_OK, null);

        File photos = new File(screen.folder, "server/photos");
        // The wait ends once exactly one file has arrived at the server.
        screen.await(() -> photos.list() != null && photos.list().length == 1);
        assertEquals(photo.length(), photos.listFiles()[0].length());
        // Equal length and the device-id prefix show that the same photo arrived.
        assertTrue(photos.listFiles()[0].getName(), photos.listFiles()[0].getName().startsWith("5f3a9c0d2e7b4a61-"));
    }

    @Test
    public void homeFromTheMenuSetsTheHomePosition() {
        pick(2, "Home");
        assertEquals("Home Position", screen.dialogText("Home Position").getText().toString());
        screen.dialogText("OK").performClick();
        screen.idle(0.5);
        // The latitude 47.5 from the map result becomes the home position and is also saved as
        // Home.wpt.
        assertEquals(47.5, screen.activity.homePosition.getLatitude(), 1e-9);
        assertTrue(new File(screen.app.getFilesDir(), "WayPoints/Home.wpt").isFile());
    }
}
