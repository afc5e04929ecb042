/*
 * Runs the app's real MyApplication to check its default uncaught-exception handler: it must start
 * CrashReportActivity and then end the process. A SecurityManager whose checkExit throws ExitTrap
 * turns the exit into an exception the test catches. The recorded report activity is then built,
 * and its Submit button must send a multi-file mail with the report and the log. uninstall clears
 * the default handler after each test so it cannot act in later tests.
 */
package com.cyratia.share.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.cyratia.share.activity.CrashReportActivity;
import com.cyratia.share.activity.Views;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the real MyApplication, whose crash handler ends the process: the exit is trapped here. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * A SecurityException subclass so it can leave checkExit, with its own type so the catch takes
     * only this exit.
     */
    static class ExitTrap extends SecurityException {
    }

    @After
    public void uninstall() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void anUncaughtExceptionOpensTheReportAndSubmitMailsItWithTheLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        File log = new File(app.getFilesDir(), "log/logfile.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "recording started".getBytes(StandardCharsets.UTF_8));

        // checkPermission allows everything, so only the exit is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrap();
            }
        });
        try {
            // Calls the handler directly on this thread with an exception whose message the report
            // must show.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("track file broken"));
            // Reached only if the handler returns without trying to exit.
            fail("the handler ends the process");
        } catch (ExitTrap expected) {
        } finally {
            // In finally, so the manager is removed whether or not ExitTrap was thrown.
            System.setSecurityManager(null);
        }

        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
        // The handler only records the start intent, so the test builds the activity from it here.
        CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
        View root = activity.findViewById(android.R.id.content);
        String shown = Views.text(root);
        assertTrue(shown, shown.contains("java.lang.IllegalStateException: track file broken"));

        Views.find(root, Button.class, "Submit").performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The report comes first, then the log/logfile.txt written at the start of the test.
        assertEquals(2, files.size());
        assertTrue(files.get(0).toString(), Views.shared(files.get(0), "/files/crash_report.txt"));
        assertTrue(files.get(1).toString(), Views.shared(files.get(1), "/files/log/logfile.txt"));
        // The handler also wrote crash_report.txt, with a [STACK TRACE] section.
        String written = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash_report.txt").toPath()));
        assertTrue(written.contains("[STACK TRACE]"));
    }
}
