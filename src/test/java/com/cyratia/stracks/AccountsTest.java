package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratia.share.activity.Views;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.TracksServer;

/** Menu Accounts: sTracks server login and logout against the server stand-in on 127.0.0.1:9667. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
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
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("server_host", "127.0.0.1").commit();
    }

    @After
    public void stop() throws Exception {
        host.stop();
        server.stop();
    }

    private View accounts() {
        host.menu(14);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void loginFromTheAccountsDialogCreatesTheAccountTellsTheServiceAndLogoutForgetsIt() throws Exception {
        host.start();
        View box = accounts();
        assertEquals("not logged in.", ((TextView) box.findViewById(R.id.stracks_name)).getText().toString());
        ((Button) box.findViewById(R.id.stracks_button)).performClick();
        host.idle(1);

        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) login.findViewById(0x7f0701a9)).setText("Rider");
        ((EditText) login.findViewById(0x7f070132)).setText("secret");
        Views.find(login, Button.class, "Login").performClick();
        for (int i = 0; i < 100 && host.activity.userName.isEmpty(); i++) {
            Thread.sleep(50);
            host.idle(1);
        }
        assertEquals("rider", host.activity.userName);
        assertTrue(new File(root, "users/rider/password").isFile());
        assertEquals("rider", host.activity.getSharedPreferences("sTracksPrefsFile", 0).getString("user", ""));
        assertEquals("rider", SettingsTest.field(host.service.get(), "user_name"));

        box = accounts();
        assertEquals("rider", ((TextView) box.findViewById(R.id.stracks_user)).getText().toString());
        ((Button) box.findViewById(R.id.stracks_button)).performClick();
        host.idle(1);
        assertEquals("", host.activity.userName);
        assertEquals("", SettingsTest.field(host.service.get(), "user_name"));
    }
}
