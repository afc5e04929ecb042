/*
 * Checks the waypoint list reached from the main screen, using Robolectric. Each test builds a
 * MainScreen for user "ann" and saves one waypoint file, "Lake.wpt", into the app's WayPoints
 * folder. It then opens the list from the intent the main activity started for a result, and
 * drives the list through faked context-menu items and touch events. To model a return from the
 * list, a test hands the list's result intent back to the main activity by hand.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyratia.activity.WayPointListActivity;
import com.cyratia.activity.WayPointMapActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import srtm.Waypoint;

/** The waypoint list from the main menu (9004): upload one, delete all, download all, show one on the map, new, open a photo. */
@RunWith(RobolectricTestRunner.class)
public class WaypointListTest {
    MainScreen screen;
    /**
     * The WayPoints folder under the app's files dir, which the list shows.
     */
    File dir;

    @Before
    public void start() throws Exception {
        screen = new MainScreen("ann");
        dir = new File(screen.app.getFilesDir(), "WayPoints");
        // This one seeded file is why a fresh list is expected to hold exactly one entry.
        new Waypoint("Lake", "2024-05-01", "10:00:00", 9.75, 47.5, 412).save(new File(dir, "Lake.wpt"));
    }

    @After
    public void stop() throws Exception {
        screen.stop();
    }

    /**
     * Popup item 12 makes the main activity start the list for a result. The intent is only
     * peeked, so it stays queued and a test can later take it with getNextStartedActivityForResult
     * and answer it.
     */
    WayPointListActivity open() {
        screen.activity.popupMenu.onItemSelected(12);
        Intent request = shadowOf(screen.activity).peekNextStartedActivityForResult().intent;
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test looks them up.
        return Robolectric.buildActivity(WayPointListActivity.class, request).setup().get();
    }

    /**
     * Fakes picking a context-menu item: the menu info carries the row position the activity
     * reads, with a null view and row id 0.
     */
    static void contextItem(WayPointListActivity list, int id, int position) {
        list.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
    }

    static void touch(WayPointListActivity list, int id) {
        // Sends a single ACTION_DOWN with zero times and coordinates, and no matching ACTION_UP.
        list.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void uploadDeleteAllDownloadAndShowOnTheMap() throws Exception {
        WayPointListActivity list = open();
        ListView files = list.findViewById(R.id.file_view);
        assertEquals(1, files.getAdapter().getCount());

        // Context item 2 on row 0 asks to upload, and the confirmation dialog gets a short idle to
        // appear before OK is clicked.
        contextItem(list, 2, 0);                                   // upload
        screen.idle(0.2);
        MainScreen.dialogText(list, "OK").performClick();
        // The upload lands under the test folder's server tree, in the directory of the user the
        // MainScreen was built with.
        File uploaded = new File(screen.folder, "server/users/ann/waypoints.txt");
        screen.await(uploaded::isFile);

        // Delete-all also asks for confirmation; after OK the seeded file must be gone from disk.
        touch(list, R.id.delete_all_button);
        screen.idle(0.2);
        MainScreen.dialogText(list, "OK").performClick();
        screen.idle(0.2);
        assertFalse(new File(dir, "Lake.wpt").exists());

        touch(list, R.id.get_files_button);                       // download all
        screen.idle(0.2);
        MainScreen.dialogText(list, "OK").performClick();
        // The download runs asynchronously, so the test waits until the adapter lists one file
        // again.
        screen.await(() -> files.getAdapter().getCount() == 1);
        assertTrue(new File(dir, "Lake.wpt").isFile());

        // Context item 0 finishes the list and sets a result. That result is then fed back against
        // the start intent queued by open().
        contextItem(list, 0, 0);                                   // position: back to the map page
        assertTrue(list.isFinishing());
        Intent request = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        shadowOf(screen.activity).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        screen.idle(0.5);
        // The map should be on visible page index 3 and at zoom level 15.
        assertEquals(3, screen.activity.findVisibleIndex(screen.activity.viewPager.getCurrentItem()));
        assertEquals(15, screen.activity.mapView.getZoomLevel());
    }

    @Test
    public void newButtonOpensTheWaypointMap() {
        WayPointListActivity list = open();
        touch(list, R.id.new_button);
        // The new button's result, once handed back, makes the main activity start a second
        // activity, and that one must be the waypoint map.
        Intent request = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        shadowOf(screen.activity).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        Intent map = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(WayPointMapActivity.class.getName(), map.getComponent().getClassName());
    }

    @Test
    public void aPhotoOpensInAViewerAsAContentUri() throws Exception {
        // An empty JPEG next to the waypoint is enough for the list to offer it as a photo.
        new File(dir, "Lake.jpg").createNewFile();
        WayPointListActivity list = open();
        ListView files = list.findViewById(R.id.file_view);
        // The list order of the two files is not assumed, so the photo's row is looked up.
        int photo = ((File) files.getItemAtPosition(0)).getName().equals("Lake.jpg") ? 0 : 1;
        // Context item 4 opens the file; the viewer intent must be typed image/jpg, use a content
        // URI and grant read permission.
        contextItem(list, 4, photo);                               // open
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals("image/jpg", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
