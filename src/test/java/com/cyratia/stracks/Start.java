/*
 * Brings the whole app up under Robolectric against local servers and reports what its first
 * screen shows. Before the activity exists, the static URLs of the Strava client, its
 * authorization page, the radar layer and every map tile source are pointed at the local
 * WebServer, and the preferences point the sTracks host at 127.0.0.1. Once the activity and the
 * services it asked for have run, the decor view is drawn into a bitmap. printTexts then walks the
 * view tree and lists the visible text.
 */
package com.cyratia.stracks;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyratia.activity.StravaWebView;
import com.cyratia.service.DataService;
import com.cyratia.widgets.DataView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import map.view.MapView;
import strava.StravaClient;
import stubs.TracksServer;
import stubs.WebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app (README, "Start"), not a test: surefire's default pattern skips this class; run it with
 * mvn -B test -Dtest=Start. Robolectric hosts the app: the stand-ins of the sTracks server and the web hosts run on
 * this machine and the app is pointed at them, MyApplication and sTracksActivity come up through their life cycle,
 * the screen is saved as target/start.png and what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // TracksServer serves three channels from target/stub-server on fixed ports. They are
        // listening before the activity is built, which may contact them at once.
        TracksServer server = new TracksServer(new File("target/stub-server"));
        server.listen(TracksServer.TRACKS, 9667);
        server.listen(TracksServer.LIVE, 8888);
        server.listen(TracksServer.FILES, 9668);
        WebServer web = new WebServer(new File("target/stub-web"), 8090);
        StravaClient.apiUrl = web.url() + "/api/v3/";
        StravaWebView.authorizeUrl = web.url() + "/oauth/authorize";
        MapView.radarBaseUrl = web.url() + "/radar/";
        // Each tile source gets its own path segment i, so tiles of different sources are kept
        // apart. The format placeholders are left for MapView to fill.
        for (int i = 0; i < MapView.sourceUrls.length; i++)
            MapView.sourceUrls[i] = web.url() + "/tiles/" + i + "/%c/%d/%d/%d.png";

        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the values are stored before the activity
        // reads them.
        app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("server_host", "127.0.0.1")
                .putString("srtm3_url", "xs:127.0.0.1").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        sTracksActivity activity = Robolectric.buildActivity(sTracksActivity.class).setup().get();
        // Advances the main looper by 3 seconds of simulated time, so posted and delayed start-up
        // work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The host starts the services that the app asks for.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService(DataService.class, intent).create().startCommand(0, 1);
        // A second 3 seconds lets the work of the services started just above run before the
        // screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view. Under the NATIVE graphics mode, draw renders real
        // pixels, and PNG ignores the quality value of 100.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Screen (target/start.png, " + screen.getWidth() + "x" + screen.getHeight() + "):");
        printTexts(screen);
        System.out.println("Pages:");
        // Only pages whose pageVisible flag is set are listed, each named from pageNames at the
        // same index.
        for (int page = 0; page < activity.pageNames.length; page++)
            if (activity.pageVisible[page])
                System.out.println("  " + activity.pageNames[page]);

        web.stop();
        server.stop();
    }

    /**
     * Reads a field declared in DataView itself, so it works for any DataView passed in;
     * printTexts calls it only for those.
     */
    static Object field(View view, String name) throws Exception {
        Field field = DataView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE or has no on-screen rectangle is
     * skipped with its whole subtree. A TextView prints its text with line breaks as spaces, a
     * DataView prints its description and value, and a ViewGroup then recurses into its children
     * in order.
     */
    static void printTexts(View view) throws Exception {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof DataView)
            System.out.println("  " + field(view, "description") + ": " + field(view, "value"));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
