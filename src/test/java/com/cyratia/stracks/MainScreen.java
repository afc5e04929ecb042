/*
 * Sets up a temporary folder, starts local servers and points the app at them, and then starts the
 * main screen. The constructor does this in a fixed order: servers first, then MapView's static
 * URLs and the stored credentials, and the activity last, so the activity reads the final settings
 * at creation. The dialog helpers look up the last showing AlertDialogFragment and search its
 * views depth-first for a visible text. stop() must be called after each test to close both
 * servers.
 */
package com.cyratia.stracks;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dialogs.AlertDialogFragment;
import map.view.MapView;
import stubs.TracksServer;
import stubs.WebServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the stand-in servers on this machine, the app started on its main screen, dialog lookups. */
class MainScreen {
    final Application app = RuntimeEnvironment.getApplication();
    final File folder;
    final TracksServer server;
    final WebServer web;
    ActivityController<sTracksActivity> controller;
    sTracksActivity activity;

    MainScreen(String user) throws Exception {
        // A new temporary directory per instance keeps each server's files apart from other tests.
        folder = Files.createTempDirectory("stracks").toFile();
        server = new TracksServer(new File(folder, "server"));
        try {
            // An empty user means nothing listens on these ports.
            if (!user.isEmpty())                                   // no sign-in, no server
                server.listen(TracksServer.TRACKS, 9667);
            if (!user.isEmpty())
                server.listen(TracksServer.LIVE, 8888);
        } catch (Exception e) {
            server.stop();
            throw e;
        }
        web = new WebServer(new File(folder, "web"), 0);
        // MapView's URLs are static, so they stay set for the whole test run and are rewritten
        // with this web server's address on every construction.
        MapView.radarBaseUrl = web.url() + "/radar/";
        for (int i = 0; i < MapView.sourceUrls.length; i++)
            MapView.sourceUrls[i] = web.url() + "/tiles/" + i + "/%c/%d/%d/%d.png";
        // The stored host is the loopback address, so the app's requests reach the servers started
        // above.
        app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("server_host", "127.0.0.1")
                .putString("user", user).putString("password", "secret").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
    }

    void start() {
        // setup() runs the activity through create, start and resume. Idling three seconds lets
        // its startup work finish.
        controller = Robolectric.buildActivity(sTracksActivity.class).setup();
        activity = controller.get();
        idle(3);
    }

    void idle(double seconds) {
        // Converts seconds to milliseconds, for example 0.5 → 500, and advances the looper's clock
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Idles the main looper until the condition holds (background threads post there), at most 10 s. */
    void await(BooleanSupplier condition) throws InterruptedException {
        // If the condition never holds, the loop ends without failing, so callers assert the
        // condition again afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs tasks that background threads have posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    AlertDialogFragment dialog() {
        return dialog(activity);
    }

    static AlertDialogFragment dialog(FragmentActivity activity) {
        AlertDialogFragment last = null;
        // When several dialogs are showing, the last one in fragment order wins. It returns null
        // when none is showing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof AlertDialogFragment && ((AlertDialogFragment) f).isDialogShowing())
                last = (AlertDialogFragment) f;
        return last;
    }

    static TextView text(View v, String text) {
        // contentEquals compares only the characters, so styled text still matches. Hidden views
        // are skipped.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    TextView dialogText(String text) {
        return dialogText(activity, text);
    }

    static TextView dialogText(FragmentActivity activity, String text) {
        // dialog(activity) must not be null here, so a dialog must be showing.
        return text(dialog(activity).getDialog().getWindow().getDecorView(), text);
    }

    void stop() throws Exception {
        // The app's crash handler ends the process: a thread that outlives the test must not end the test run.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The web server is stopped before the tracks server.
        web.stop();
        server.stop();
    }
}
