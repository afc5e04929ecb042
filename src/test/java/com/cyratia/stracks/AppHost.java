package com.cyratia.stracks;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyratia.service.DataService;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Test host: brings sTracksActivity up as the launcher does and hands its service intents to the real DataService. */
class AppHost {
    final Application app = RuntimeEnvironment.getApplication();
    sTracksActivity activity;
    org.robolectric.android.controller.ActivityController<sTracksActivity> controller;
    ServiceController<DataService> service;
    String lastConfig;
    /**
     * Start IDs count up from 1 for each startCommand, as the platform numbers the starts of a
     * running service.
     */
    private int startId = 1;

    /** The app's variant as the package's AppMetaData gives it ("full", "devel", ...), set before the start. */
    AppHost variant(String name) {
        // The activity reads the meta data when it is created, so this must run before start().
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("AppMetaData", name);
        return this;
    }

    AppHost start() {
        // The permission is granted before the activity is built, so the start does not stop to
        // ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = (controller = Robolectric.buildActivity(sTracksActivity.class).setup()).get();
        idle(3);
        return this;
    }

    /** Runs the main looper for some seconds and passes every started service intent on to DataService. */
    void idle(int seconds) {
        // Four 250 ms steps per second. Intents started in one step reach the service after it,
        // and what the service posts runs in the next step.
        for (int s = 0; s < seconds * 4; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            pump();
        }
    }

    void pump() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are taken off the queue and dropped.
            if (!DataService.class.getName().equals(intent.getComponent().getClassName())) continue;
            if ("update_config".equals(intent.getStringExtra("cmd"))) lastConfig = intent.getStringExtra("param1");
            // The service is created once on the first intent and then kept, as a single running
            // service.
            if (service == null) service = Robolectric.buildService(DataService.class, intent).create();
            service.withIntent(intent).startCommand(0, startId++);
        }
    }

    void stop() {
        // The app's crash handler ends the process: a thread that outlives the test must not end the test run.
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (service != null) service.destroy();
    }

    void menu(int id) {
        // The ids are the popup menu's item numbers; the idle lets the chosen dialog or screen
        // come up.
        activity.popupMenu.onItemSelected(id);
        idle(1);
    }
}
