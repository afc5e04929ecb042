/*
 * Checks work the app does when it starts, against a local TracksServer whose file tree lives in a
 * temporary folder. It covers the version check against the files under www/android/stracks and
 * the update offer when sTracksRoot.selfUpdate is set. It also covers the upload and local move of
 * a crash report, and the release notes after a version change. These effects appear
 * asynchronously, so the tests poll files or started activities for up to 100 rounds of 50 ms,
 * idling the host each round.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyratia.share.activity.Views;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.TracksServer;

/** At the start: the update check against the server's file service, and a crash report left behind. */
@RunWith(RobolectricTestRunner.class)
public class StartChecksTest {
    /**
     * A fresh temporary folder for each test, deleted afterwards, holds the server's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private TracksServer server;
    private File root;

    @Before
    public void serve() throws Exception {
        root = tmp.newFolder("server");
        server = new TracksServer(root);
        server.listen(TracksServer.TRACKS, 9667);
        server.listen(TracksServer.FILES, 9668);
        put("www/android/stracks/version.txt", "9.999\n");
        put("www/android/stracks/buildtime.txt", "2030/01/01 12:00:00");
        put("www/android/stracks/revision.txt", "r9");
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("server_host", "127.0.0.1").commit();
    }

    @After
    public void stop() throws Exception {
        // selfUpdate is static, so it is set back to false here; otherwise the test that enables
        // it would change the tests that run after it in the same JVM.
        sTracksRoot.selfUpdate = false;
        host.stop();
        server.stop();
    }

    /**
     * Writes text under the server root, creating any missing parent folders; getBytes uses the
     * platform charset.
     */
    private void put(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), idling the host and rereading the file
     * each round; a missing file reads as empty. It returns the last content even when text never
     * appeared, so the caller's assertion can print it.
     */
    private String waitFor(File file, String text) throws Exception {
        String content = "";
        for (int i = 0; i < 100 && !content.contains(text); i++) {
            Thread.sleep(50);
            host.idle(1);
            content = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        }
        return content;
    }

    @Test
    public void theStartChecksTheServersVersionAndWithoutSelfUpdateOnlyLogsIt() throws Exception {
        host.start();
        File log = new File(host.app.getFilesDir(), "log/logfile.txt");
        String text = waitFor(log, "No Software Update");
        assertTrue(text, text.contains("remote_version = 9.999"));
        assertTrue(text, text.contains("No Software Update (play version)"));
        // The server also keeps its own update.log, which must mention sTracks after the check.
        assertTrue(waitFor(new File(root, "www/android/stracks/update.log"), "sTracks").contains("sTracks"));
    }

    @Test
    public void withSelfUpdateANewerVersionIsOffered() throws Exception {
        sTracksRoot.selfUpdate = true;
        host.start();
        // Waits for the word "update" on a line of its own in the app's log before looking for the
        // dialog, which must show the server's version.
        waitFor(new File(host.app.getFilesDir(), "log/logfile.txt"), "\nupdate\n");
        host.idle(1);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("9.999"));
    }

    @Test
    public void aCrashReportLeftBehindIsSentAtTheNextStartWhenLoggedIn() throws Exception {
        File report = new File(host.app.getFilesDir(), "crash_report.txt");
        Files.write(report.toPath(), "java.lang.NullPointerException at sTracks".getBytes());
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("user", "rider").commit();
        put("users/rider/password", "hash");   // the account the server holds: the report goes in with "no_check"
        host.start();
        File crash = new File(root, "users/rider/crash");
        // Polls until the app has removed the report from its files folder, for at most about 5
        // seconds.
        for (int i = 0; i < 100 && report.exists(); i++) {
            Thread.sleep(50);
            host.idle(1);
        }
        assertFalse(report.exists());
        // The report is kept locally under log/. Exactly one file, with the same text, must arrive
        // in the user's crash folder on the server.
        assertTrue(new File(host.app.getFilesDir(), "log/crash_report.txt").isFile());
        File[] sent = crash.listFiles();
        assertEquals(1, sent.length);
        assertEquals("java.lang.NullPointerException at sTracks", new String(Files.readAllBytes(sent[0].toPath())));
    }

    @Test
    public void theFirstStartAfterAnUpdateShowsTheReleaseNotes() throws Exception {
        // The test relies on a stored version_code of 999 to make this start count as the first
        // one after an update.
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putInt("version_code", 999).commit();
        host.start();
        android.content.Intent notes = null;
        // getNextStartedActivity takes each started intent off the queue, so the loop stops at the
        // first one, and that one must be the file viewer.
        for (int i = 0; i < 100 && notes == null; i++) {
            Thread.sleep(50);
            host.idle(1);
            notes = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
        }
        assertEquals("com.cyratia.share.activity.FileViewerActivity", notes.getComponent().getClassName());
        assertTrue(notes.getStringExtra("file_name").endsWith("Release-Notes.txt"));
    }
}
