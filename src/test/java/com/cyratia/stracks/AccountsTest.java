package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratia.share.activity.Views;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import strava.StravaClient;
import com.cyratia.activity.StravaWebView;
import stubs.TracksServer;
import stubs.WebServer;

/** Menu Accounts: sTracks server login and logout against the server stand-in on 127.0.0.1:9667. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the app, the activity and the service under test. Tests call start on it, after
     * variant("full") where the paid features are needed.
     */
    private final AppHost host = new AppHost();
    private TracksServer server;
    private File root;

    @Before
    public void serve() throws Exception {
        root = tmp.newFolder("server");
        server = new TracksServer(root);
        // The server keeps its users' files under root, where the asserts look for password and
        // mail.txt.
        server.listen(TracksServer.TRACKS, 9667);
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("server_host", "127.0.0.1").commit();
    }

    @After
    public void stop() throws Exception {
        host.stop();
        server.stop();
    }

    private View accounts() {
        // Menu entry 14 opens Accounts, and the latest dialog's decor view is returned for lookups
        // by id.
        host.menu(14);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void loginFromTheAccountsDialogCreatesTheAccountTellsTheServiceAndLogoutForgetsIt() throws Exception {
        host.variant("full").start();                              // accounts are a feature of the paid variants
        View box = accounts();
        assertEquals("not logged in.", ((TextView) box.findViewById(R.id.stracks_name)).getText().toString());
        assertTrue(box.findViewById(R.id.stracks_button).isEnabled());
        ((Button) box.findViewById(R.id.stracks_button)).performClick();
        host.idle(1);

        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) login.findViewById(0x7f0701a9)).setText("Rider");
        ((EditText) login.findViewById(0x7f070132)).setText("secret");
        Views.find(login, Button.class, "Login").performClick();
        // the login runs on its own thread and then hands the user to the service
        for (int i = 0; i < 100 && !"rider".equals(SettingsTest.field(host.service.get(), "user_name")); i++) {
            Thread.sleep(50);
            host.idle(1);
        }
        // The name typed as "Rider" comes back lower-cased as "rider" in the activity, the user
        // preference and the service.
        assertEquals("rider", host.activity.userName);
        // A password file under users/rider shows the server created the account.
        assertTrue(new File(root, "users/rider/password").isFile());
        assertEquals("rider", host.activity.getSharedPreferences("sTracksPrefsFile", 0).getString("user", ""));
        assertEquals("rider", SettingsTest.field(host.service.get(), "user_name"));

        box = accounts();
        assertEquals("rider", ((TextView) box.findViewById(R.id.stracks_user)).getText().toString());
        ((CheckBox) box.findViewById(R.id.activate_live)).setChecked(true);  // live tracking switch
        // Ticking the box stores live_tracking and passes it on to the service; SettingsTest.field
        // reads the service's field back.
        host.idle(1);
        assertTrue(host.activity.getSharedPreferences("sTracksPrefsFile", 0).getBoolean("live_tracking", false));
        assertEquals(true, SettingsTest.field(host.service.get(), "live_tracking"));
        ((Button) box.findViewById(R.id.stracks_button)).performClick();
        host.idle(1);
        // Pressing stracks_button again while logged in logs out, clearing the name in both
        // activity and service.
        assertEquals("", host.activity.userName);
        assertEquals("", SettingsTest.field(host.service.get(), "user_name"));

        // password reset: the login dialog's "Password ?" asks the server to mail a new one
        ((Button) accounts().findViewById(R.id.stracks_button)).performClick();
        host.idle(1);
        login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) login.findViewById(0x7f0701a9)).setText("rider");
        // "Password ?" with only the name filled in; the loop then waits for a dialog whose text
        // names that user.
        Views.find(login, Button.class, "Password ?").performClick();
        View confirm = null;
        for (int i = 0; i < 100 && (confirm == null || !Views.text(confirm).contains("A new password will be sent by email to\n\nrider")); i++) {
            Thread.sleep(50);
            host.idle(1);
            confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        // OK sends the reset request. The server writes the mail into users/rider/mail.txt, polled
        // until it mentions the new password.
        Views.find(confirm, Button.class, "OK").performClick();
        File mail = new File(root, "users/rider/mail.txt");
        for (int i = 0; i < 100 && !(mail.exists() && new String(Files.readAllBytes(mail.toPath())).contains("new sTracks password")); i++)
            Thread.sleep(50);
        assertTrue(new String(Files.readAllBytes(mail.toPath())).contains("new sTracks password"));
    }

    @Test
    public void theFreeVariantShowsTheLoginButtonGreyedOut() {
        // Without variant("full") the host starts the free variant.
        host.start();
        Button login = (Button) accounts().findViewById(R.id.stracks_button);
        assertEquals("Login", login.getText().toString());
        assertFalse(login.isEnabled());
    }

    @Test
    public void stravaSignInShowsTheAthleteAndAnExpiredTokenIsRefreshedAtTheNextStart() throws Exception {
        // With port 0 the web server takes a free port, which url() reports.
        WebServer web = new WebServer(tmp.newFolder("web"), 0);
        String api = StravaClient.apiUrl;
        // apiUrl is static, so it points at the local server here and is put back in finally for
        // other tests.
        StravaClient.apiUrl = web.url() + "/api/v3/";
        try {
            host.variant("full").start();
            View box = accounts();
            assertEquals(View.VISIBLE, box.findViewById(R.id.account_row).getVisibility());
            ((Button) box.findViewById(R.id.strava_info)).performClick();
            ShadowActivity.IntentForResult signIn = shadowOf(host.activity).getNextStartedActivityForResult();
            assertEquals(StravaWebView.class.getName(), signIn.intent.getComponent().getClassName());
            // the sign-in page takes the athlete's name and redirects with the code that the web view hands back
            HttpURLConnection page = (HttpURLConnection) new URL(web.url() + "/oauth/authorize?redirect_uri=http://redirect.example/&name=Ada+Lovelace").openConnection();
            // Redirects are not followed so the Location header can be read. Its text after
            // "code=" is what the web view would hand back.
            page.setInstanceFollowRedirects(false);
            // Delivers the sign-in result to the activity with the code in extra_access_code.
            shadowOf(host.activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                    new Intent().putExtra("extra_access_code", page.getHeaderField("Location").replaceAll(".*code=", "")));
            host.idle(1);
            assertEquals("Ada Lovelace", ((TextView) box.findViewById(R.id.strava_account)).getText().toString());
            // Sync downloads the athlete's rides into the tracks' Server folder
            Files.write(new File(tmp.getRoot(), "web/strava/1.txt").toPath(), "Ride".getBytes());
            // Files under web/strava offer ride 1 to the server: a text file and a two-point GPX
            // track.
            Files.write(new File(tmp.getRoot(), "web/strava/1.gpx").toPath(), ("<trkseg><trkpt lat=\"47.3\" lon=\"8.5\"><time>2024-05-01T10:00:00Z</time></trkpt>"
                    + "<trkpt lat=\"47.301\" lon=\"8.5\"><time>2024-05-01T10:01:00Z</time></trkpt>").getBytes());
            Button sync = Views.find(box, Button.class, "Sync");
            sync.performClick();
            // Sync disables its button while it runs, and strava_version shows "bis" straight
            // away.
            assertFalse(sync.isEnabled());
            assertEquals("bis", ((TextView) box.findViewById(R.id.strava_version)).getText().toString());
            // Sync runs off the main thread, so this waits up to 400 × 50 ms for a file in
            // tracksServerDir.
            for (int i = 0; i < 400 && host.activity.tracksServerDir.list().length == 0; i++)
                Thread.sleep(50);
            assertEquals(1, host.activity.tracksServerDir.list().length);
            SharedPreferences prefs = host.app.getSharedPreferences("sTracksPrefsFile", 0);
            String token = prefs.getString("strava_access_token", "");
            assertFalse(token.isEmpty());

            // An expiry of 0 makes the stored token out of date, so a newly started AppHost must
            // fetch a new one.
            prefs.edit().putLong("strava_expires_at", 0).commit();
            AppHost next = new AppHost().start();
            for (int i = 0; i < 100 && next.activity.stravaToken.equals(token); i++) {
                Thread.sleep(50);
                next.idle(1);
            }
            assertFalse(next.activity.stravaToken.equals(token));
            // The expiry is kept in seconds, so it is compared with the current milliseconds
            // divided by 1000.
            assertTrue(prefs.getLong("strava_expires_at", 0) > System.currentTimeMillis() / 1000);
            next.stop();
        } finally {
            // Runs even when an assert fails, together with stopping the web server.
            StravaClient.apiUrl = api;
            web.stop();
        }
    }
}
