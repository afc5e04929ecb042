/*
 * Tests UpdateController against a TracksServer that serves www/android/stracks from a temporary
 * folder. The controller is built for version 1.000 of "sTracks", with log and showMessage
 * silenced. Its host is redirected to the loopback address. The tests cover the remote version and
 * build time, the log line the check appends in the background, and the update dialog. They also
 * cover the download of the versioned apk into the files folder and the install intent that
 * follows.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.cyratia.share.activity.Views;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.TracksServer;

/** The update host is the stubs/ server on the code's port 9668, reached as 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TracksServer server;
    private File root;
    private FragmentActivity activity;
    private UpdateController controller;

    @Before
    public void start() throws Exception {
        root = tmp.newFolder("server");
        server = new TracksServer(root);
        // Only the host is redirected below, so the server must take the fixed port the controller
        // connects to.
        server.listen(TracksServer.FILES, 9668);
        // The revision and build time are served to every test; each test writes its own
        // version.txt.
        put("www/android/stracks/revision.txt", "r7".getBytes());
        put("www/android/stracks/buildtime.txt", "2025/01/01 12:00:00".getBytes());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 1.000f is the app's own version, the value the remote version is compared with.
        controller = new UpdateController(activity, activity.getFilesDir(), "stracks", "sTracks", 1.000f) {
            @Override
            public void log(String x) {
            }

            @Override
            public void showMessage(String msg) {
            }
        };
        controller.setUpdateHost("127.0.0.1");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private void put(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** The start offers the update only when the server's version is above the app's (sTracksInit). */
    @Test
    public void theSameVersionOnTheServerIsNotNewerAndTheCheckIsLogged() throws Exception {
        put("www/android/stracks/version.txt", "1.000\n".getBytes());
        // An equal version is not newer, so no update would be offered.
        assertFalse(controller.getRemoteVersion() > 1.000f);
        assertEquals("2025/01/01 12:00:00", controller.getRemoteBuildTime());

        // The log line is appended in the background, so the file is polled up to 50 times 100 ms,
        // until its text ends with a newline.
        File log = new File(root, "www/android/stracks/update.log");
        String line = "";
        for (int i = 0; i < 50 && !line.endsWith("\n"); i++) {
            Thread.sleep(100);
            line = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
        }
        // The appended line names the app and its version.
        assertTrue(line, line.contains(" sTracks 1.00"));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Bytes i*7 give a non-trivial pattern, so a corrupted download fails the final
        // comparison.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++)
            apk[i] = (byte) (i * 7);
        put("www/android/stracks/version.txt", "1.001\n".getBytes());
        // The apk is looked up under versions/ by app name and the remote version.
        put("www/android/stracks/versions/sTracks-1.001.apk", apk);
        float remote = controller.getRemoteVersion();
        assertTrue(remote > 1.000f);

        controller.showUpdateDialog(true, remote);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog text holds the app name and the offered version, with two spaces between
        // them.
        assertTrue(Views.text(dialog).contains("sTracks  1.001"));
        Views.find(dialog, Button.class, "Update").performClick();

        Intent install = null;
        // Up to 100 rounds of 100 ms: the download runs on its own thread, and the main looper
        // must run so that its completion can start the installer.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        // The intent's data must be a shared URI for files/sTracks.apk, not a plain file path.
        assertTrue(install.getData().toString(), Views.shared(install.getData(), "/files/sTracks.apk"));
        // The installed file must equal the served apk byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "sTracks.apk").toPath()));
    }
}
