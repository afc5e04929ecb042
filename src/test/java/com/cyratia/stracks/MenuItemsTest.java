/*
 * A single test walks through the menu items in sequence, using ShadowActivity's queue of started
 * intents. Each getNextStartedActivity takes the oldest intent not yet read, so every menu call
 * must be followed by its own read before the next item is selected. The help page is opened
 * through showHelpPage directly, and Maximize is undone with the back key.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cyratia.activity.FilePickerActivity;
import com.cyratia.share.activity.FileViewerActivity;
import com.cyratia.share.activity.Views;
import com.cyratia.share.activity.WebViewActivity1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/** The other menu items: App Info, App Folder, developer menu with log file and crash report, help pages, Maximize, Home. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemsTest {
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void eachItemOpensItsScreen() {
        host.start();
        ShadowActivity screen = shadowOf(host.activity);

        // Item 16 opens the system's details page for this package.
        host.menu(16);
        Intent info = screen.getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.cyratia.stracks", info.getData().toString());

        host.menu(17);
        // Item 17 starts the file picker for a result, with request code 9009 and the app's files
        // directory as the starting path.
        ShadowActivity.IntentForResult folder = screen.getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), folder.intent.getComponent().getClassName());
        assertEquals(9009, folder.requestCode);
        assertEquals(host.activity.getFilesDir().getPath(), folder.intent.getStringExtra("file_path"));

        host.menu(8);  // developer: Log File, then Crash Report
        ListView items = Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        // The developer menu is a list dialog, and position 1 opens the log file in
        // FileViewerActivity.
        shadowOf(items).performItemClick(1);
        host.idle(1);
        Intent log = screen.getNextStartedActivity();
        assertEquals(FileViewerActivity.class.getName(), log.getComponent().getClassName());
        assertTrue(log.getStringExtra("file_name").endsWith("log/logfile.txt"));
        // Item 5 opens the crash report directly. Its intent also asks for sending by email.
        host.menu(5);
        Intent crash = screen.getNextStartedActivity();
        assertTrue(crash.getStringExtra("file_name").endsWith("crash_report.txt"));
        assertTrue(crash.getBooleanExtra("email", false));

        // The help page is opened by calling the method, not through the menu.
        host.activity.showHelpPage("accounts.html");
        Intent help = screen.getNextStartedActivity();
        assertEquals(WebViewActivity1.class.getName(), help.getComponent().getClassName());

        host.menu(9);                                              // Maximize, and back to the normal view
        assertEquals(android.view.View.GONE, host.activity.normalMiddleView.getVisibility());
        assertEquals(android.view.View.VISIBLE, host.activity.maxLayout.getVisibility());
        // While maximized, back restores the normal view instead of leaving the screen.
        host.activity.onBackPressed();
        assertEquals(android.view.View.VISIBLE, host.activity.normalMiddleView.getVisibility());
        assertEquals(android.view.View.GONE, host.activity.maxLayout.getVisibility());

        // Item 2 opens the waypoint map on the waypoint named "Home".
        host.menu(2);
        Intent home = screen.getNextStartedActivity();
        assertEquals("com.cyratia.activity.WayPointMapActivity", home.getComponent().getClassName());
        assertEquals("Home", home.getStringExtra("waypoint_name"));
    }
}
