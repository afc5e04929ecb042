/*
 * Drives the main screen of sTracksActivity for tests. The constructor starts a TracksServer on
 * port 9667 and a WebServer on a free port. It points the static Strava URLs and the app's
 * preferences at these servers, grants fine location and creates the Tracks and Courses folders.
 * Tests call the constructor, then start(), then the helpers, and stop() at the end. stop() shuts
 * both servers and restores the static URLs that other tests share. The static helpers click
 * menus, dialog buttons, list items and context items, wait for background threads while running
 * the main looper, and hand finished screens' results back.
 */
package com.cyratia.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyratia.stracks.sTracksActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import dialogs.AlertDialogFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import strava.StravaClient;
import stubs.TracksServer;
import stubs.WebServer;

/** Test driver: the main screen against the stubs/ servers, its menu, the screens it starts and the results back. */
public class MainScreen {
    public final Application app = RuntimeEnvironment.getApplication();
    public final File files = app.getFilesDir();
    public TracksServer server;
    public WebServer web;
    public sTracksActivity main;
    /**
     * Holds the last activity started for a result, as found by next(); back() needs its intent to
     * return a result.
     */
    public ShadowActivity.IntentForResult started;

    public MainScreen(File folder) throws Exception {
        server = new TracksServer(new File(folder, "server"));
        // The track server runs in TRACKS mode on port 9667, and the preferences below send the
        // app to 127.0.0.1.
        server.listen(TracksServer.TRACKS, 9667);
        try {
            web = new WebServer(new File(folder, "web"), 0);
        } catch (Exception e) {
            server.stop();   // no port left taken for the next test
            throw e;
        }
        // These URLs are static, so they stay changed for the whole test run until stop() restores
        // them.
        StravaClient.apiUrl = web.url() + "/api/v3/";
        StravaWebView.authorizeUrl = web.url() + "/oauth/authorize";
        // commit() writes synchronously, so the activity reads these values when start() creates
        // it.
        app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("server_host", "127.0.0.1")
                .putBoolean("use_srtm3_altitude", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The Tracks and Courses folders exist before the activity starts, so the tests' files can
        // be placed in them.
        new File(files, "Tracks").mkdirs();
        new File(files, "Courses").mkdirs();
    }

    public void start() {
        main = Robolectric.buildActivity(sTracksActivity.class).setup().get();
        // Three seconds of main looper time let the startup work that the activity posted run.
        idle(3);
    }

    public void stop() throws Exception {
        // The app's crash handler ends the process: a thread that outlives the test must not end the test run.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop();
        web.stop();
        StravaClient.apiUrl = "https://www.strava.com/api/v3/";
        StravaWebView.authorizeUrl = "https://www.strava.com/oauth/authorize";
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits (bounded) for work of a background thread, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier done) {
        boolean ok = false;
        // At most 500 rounds, each 100 ms of looper time plus 20 ms real sleep, about 10 s of wall
        // time. ok keeps the last check, so assertTrue fails only if the condition never held.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        assertTrue(ok);
        // Runs what the finished background work posted in its last moments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the main menu's item with this text; returns the intent of the screen it starts for a result. */
    public Intent menu(String text) {
        // Opens the menu popup; items are matched by their toString text.
        main.findViewById(com.cyratia.stracks.R.id.show_menu_icon).performClick();
        ListPopupWindow popup = shadowOf(app).getLatestListPopupWindow();
        ListAdapter items = popup.getListView().getAdapter();
        // Without a matching item nothing is clicked, and next() then returns whatever was started
        // otherwise, often null.
        for (int i = 0; i < items.getCount(); i++)
            if (text.equals(items.getItem(i).toString())) {
                popup.performItemClick(i);
                break;
            }
        idle(1);
        return next();
    }

    public Intent next() {
        // Taking the next started activity also consumes it, so each start is seen only once.
        started = shadowOf(main).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    public TrackListActivity trackList(String menuItem) {
        TrackListActivity list = Robolectric.buildActivity(TrackListActivity.class, menu(menuItem)).setup().get();
        idle(1);
        return list;
    }

    /** Hands the finished screen's result back to the main activity. */
    public void back(Activity screen) {
        // Only a screen that has called finish() has a result to return. The result is delivered
        // for the intent that main started.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(1);
    }

    /** Picks an item of the list's context menu on the row at position. */
    public static void pick(TrackListActivity list, int position, int itemId) {
        // The list's handler reads the row from getMenuInfo(), so it is overridden to report
        // position both as position and as id, with no view.
        list.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
        idle(1);
    }

    /**
     * The newest fragment is taken as the dialog; the cast fails if it is not an
     * AlertDialogFragment.
     */
    public static AlertDialogFragment dialog(FragmentActivity activity) {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        assertTrue(all.size() > 0);
        return (AlertDialogFragment) all.get(all.size() - 1);
    }

    /** Clicks the button, or else the view or list item, showing text in the latest dialog. */
    public static void click(FragmentActivity activity, String text) {
        AlertDialogFragment dialog = dialog(activity);
        View root = dialog.getDialog().getWindow().getDecorView();
        // Buttons are searched first, so that "OK" hits the button rather than a label with the
        // same text.
        View view = find(root, text, true);
        if (view == null)
            view = find(root, text, false);
        // A view inside an AdapterView, or no view at all, is handled as a list item.
        if (view != null && !(view.getParent() instanceof AdapterView))
            view.performClick();
        else {
            // a list item, also one scrolled out of sight
            ListView list = dialog.getListView();
            int position = -1;
            // The rows are built anew from the adapter, so rows scrolled out of sight count too.
            // The last row that matches wins.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
                if (find(list.getAdapter().getView(i, null, list), text, false) != null)
                    position = i;
            assertTrue(text, position >= 0);
            // view may be null when the item was found only through the adapter.
            list.performItemClick(view, position, position);
        }
        idle(1);
    }

    public static View find(View view, String text, boolean button) {
        // A view matches if it is shown, or has no parent (as with rows fresh from getView), and
        // its text equals text exactly.
        if (view instanceof TextView && (view.isShown() || view.getParent() == null) && text.contentEquals(((TextView) view).getText())
                && (!button || view instanceof android.widget.Button))
            return view;
        // Depth-first in child order: the first match found is returned.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, button);
                if (found != null)
                    return found;
            }
        return null;
    }
}
