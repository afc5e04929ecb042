/*
 * Builds sTracksActivity through Robolectric's full create-start-resume cycle, with fine location
 * already granted, then lets the main looper run for three simulated seconds before checking what
 * start-up left behind. The checks cover the folder tree under the app's files directory, a
 * non-empty log file, a "connect" command as the first service started, nine page views, a visible
 * main layout, a pager adapter of 900 pages, and a 12-entry popup menu opened from the menu icon.
 * After each test the default uncaught-exception handler is cleared.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;

import com.cyratia.service.DataService;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: sTracksActivity comes up through its real life cycle, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void release() {
        // The app's crash handler ends the process: a thread that outlives the test must not end the test run.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void startsWithFoldersLogServicePagesAndMenu() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant has to come before setup(), so the activity already holds the permission while
        // it is being created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sTracksActivity activity = Robolectric.buildActivity(sTracksActivity.class).setup().get();
        // Robolectric's main looper is paused, so posted and delayed work runs only when the clock
        // advances; idling 3 s runs everything scheduled within that window before the checks
        // begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        File files = app.getFilesDir();
        for (String dir : new String[] {"Tracks/Trash", "Tracks/Server", "Courses/Trash", "Courses/Server", "WayPoints",
                "Fotos", "gps", "srtm3", "maps", "export"})
            assertTrue(dir, new File(files, dir).isDirectory());
        // A length above zero means start-up wrote at least one log entry.
        assertTrue(new File(files, "log/logfile.txt").length() > 0);

        // getNextStartedService removes and returns the oldest queued startService intent, so the
        // connect command must be the first service the activity starts.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DataService.class.getName(), service.getComponent().getClassName());
        assertEquals("connect", service.getStringExtra("cmd"));

        assertEquals(9, activity.pageViews.length);
        for (View page : activity.pageViews)
            assertNotNull(page);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertEquals(900, activity.viewPager.getAdapter().getCount());

        activity.findViewById(R.id.show_menu_icon).performClick();
        // The shadow application keeps the most recently shown ListPopupWindow, which is the menu
        // this click opened.
        ListPopupWindow menu = shadowOf(app).getLatestListPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(12, menu.getListView().getAdapter().getCount());
        // Indexes are zero-based, so index 3 is the fourth menu entry.
        assertEquals("Tracks", activity.popupMenu.getItemText(3));
    }
}
