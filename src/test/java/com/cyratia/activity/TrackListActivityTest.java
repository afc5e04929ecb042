/*
 * Tests TrackListActivity as the main screen's menu opens it, under Robolectric. Before every
 * test, two tracks of 20 and 3 points are written with GpxWriter2, and MainScreen is started with
 * its stub servers. The tests cover the listing, renaming and labelling, trashing and deleting,
 * GPX import, and FIT and GPX export. They also cover uploading, listing, downloading and deleting
 * on the track server, and the same on the stub Strava after a web sign-in. Context menu items are
 * chosen by the numeric ids the activity handles.
 */
package com.cyratia.activity;

import static com.cyratia.activity.MainScreen.click;
import static com.cyratia.activity.MainScreen.dialog;
import static com.cyratia.activity.MainScreen.idle;
import static com.cyratia.activity.MainScreen.pick;
import static com.cyratia.activity.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratia.stracks.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import track.GpxWriter2;
import track.TrackFile;

/** The track and course lists (TrackListActivity) as the main screen's menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class TrackListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MainScreen screen;

    /** A track of n points 10 s and about 100 m apart, starting at the given time. */
    static File track(File dir, String name, long start, int n) {
        // Header, then points, then finish(), which closes the file. Point i has time start+i*10
        // s, longitude 8+0.001i, latitude 47+0.0005i, altitude 400+i, speed 10, distance i*100,
        // ascent i, heart rate 120, cadence 80, power 200 and temperature 21.
        GpxWriter2 writer = new GpxWriter2(new File(dir, name + ".trk"));
        writer.writeHeader(name, "sTracks", null);
        for (int i = 0; i < n; i++) {
            Location loc = new Location("gps");
            loc.setLongitude(8.0 + i * 0.001);
            loc.setLatitude(47.0 + i * 0.0005);
            loc.setAccuracy(4f);
            writer.writePoint(start + i * 10000L, loc, 400 + i, 10, i * 100.0, i, 120, 80, 200, 21);
        }
        writer.finish();
        return writer.getFile();
    }

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen(tmp.getRoot());
        File tracks = new File(screen.files, "Tracks");
        // The 20-point track becomes the larger export file in the GPX test.
        track(tracks, "2024-05-01-08-30", 1714552200000L, 20);
        track(tracks, "2024-06-01-08-30", 1717230600000L, 3);
        screen.start();
    }

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    static String text(TrackListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void listsTheTracksAndRenamesAndLabelsOne() {
        TrackListActivity list = screen.trackList("Tracks");
        // The host comes from the preference that MainScreen set.
        assertEquals("127.0.0.1", list.serverHost);
        assertEquals("", list.currentTrackName);
        assertEquals("Tracks   \u25bc", text(list, R.id.track_list_row_title));
        // The status shows the number of listed files.
        assertEquals("2", text(list, R.id.track_list_status));
        // The later-named track is listed first, so row 1 is the 20-point track.
        assertEquals("2024-06-01-08-30", list.listItems.get(0));

        // Item 4 on row 1 opens the edit dialog, which appears asynchronously, so the test waits
        // until a fragment exists.
        pick(list, 1, 4);
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() > 0);
        android.view.View edit = dialog(list).getDialog().getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Lake ride");
        ((EditText) edit.findViewById(R.id.label1_edit)).setText("MTB");
        click(list, "OK");

        // The rename changes the title stored in the file, not the file name. The label goes into
        // the file's misc values and into the remembered labels preference.
        TrackFile file = new TrackFile(new File(screen.files, "Tracks/2024-05-01-08-30.trk"));
        assertEquals("Lake ride", file.getTitle());
        assertEquals("MTB", TrackListActivity.miscValue(file.getMisc(), "label1"));
        assertEquals("MTB", screen.app.getSharedPreferences("sTracksPrefsFile", 0).getString("track_labels1", ""));
    }

    @Test
    public void movesATrackToTrashAndDeletesItForGood() {
        TrackListActivity list = screen.trackList("Tracks");
        // Item 9 with OK moves row 0 into the Trash subfolder, and the count drops to 1.
        pick(list, 0, 9);
        click(list, "OK");
        File trashed = new File(screen.files, "Tracks/Trash/2024-06-01-08-30.trk");
        assertTrue(trashed.isFile());
        assertEquals("1", text(list, R.id.track_list_status));

        // The title opens the folder menu, from which Trash is chosen.
        list.findViewById(R.id.track_list_row_title).performClick();
        idle(1);
        click(list, "Trash");
        assertEquals("Trash   \u25bc", text(list, R.id.track_list_row_title));
        // Item 9 inside Trash deletes the file for good.
        pick(list, 0, 9);
        click(list, "OK");
        assertFalse(trashed.exists());
    }

    @Test
    public void importsAGpxFileAsATrack() throws Exception {
        java.nio.file.Files.write(new File(screen.files, "Tracks/ride.gpx").toPath(), ("<?xml version=\"1.0\"?>"
                + "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>ride</name><trkseg>"
                + "<trkpt lat=\"47.0\" lon=\"8.0\"><ele>400</ele><time>2024-07-01T08:00:00Z</time></trkpt>"
                + "<trkpt lat=\"47.001\" lon=\"8.001\"><ele>410</ele><time>2024-07-01T08:00:10Z</time></trkpt>"
                + "<trkpt lat=\"47.002\" lon=\"8.002\"><ele>420</ele><time>2024-07-01T08:00:20Z</time></trkpt>"
                + "</trkseg></trk></gpx>").getBytes("UTF-8"));
        // The GPX file is listed next to the tracks, here as the first row.
        TrackListActivity list = screen.trackList("Tracks");
        assertEquals("ride.gpx", list.listItems.get(0));
        pick(list, 0, 11);
        // The imported track is named after the time of its first point. The test waits for all 3
        // points, and the count becomes 4 because ride.gpx stays.
        File trk = new File(screen.files, "Tracks/2024-07-01-08-00.trk");
        waitFor(() -> trk.length() > 0 && new TrackFile(trk).countPoints() == 3);
        click(list, "OK");
        assertEquals("4", text(list, R.id.track_list_status));
    }

    @Test
    public void exportsATrackAsFitAndEveryTrackAsGpx() throws Exception {
        TrackListActivity list = screen.trackList("Tracks");
        // Item 6 exports; FIT writes to the export folder, and the result is checked with the FIT
        // SDK's integrity check.
        pick(list, 1, 6);
        click(list, "FIT");
        click(list, "OK");
        File fit = new File(screen.files, "export/2024-05-01-08-30.fit");
        waitFor(() -> fit.length() > 0 && !list.progressDialog.isDialogShowing());
        assertTrue(new com.garmin.fit.Decode().checkFileIntegrity(new java.io.FileInputStream(fit)));

        pick(list, 1, 6);
        // "2 Tracks" exports every listed track as GPX, so the 20-point file must be larger than
        // the 3-point one.
        click(list, "2 Tracks");
        click(list, "OK");
        File gpx = new File(screen.files, "export/2024-06-01-08-30.gpx");
        waitFor(() -> gpx.length() > 0 && !list.progressDialog.isDialogShowing());
        assertTrue(new File(screen.files, "export/2024-05-01-08-30.gpx").length() > gpx.length());
    }

    static void menu(TrackListActivity list, String item) {
        list.findViewById(R.id.track_list_row_title).performClick();
        idle(1);
        click(list, item);
    }

    @Test
    public void uploadsListsDownloadsAndDeletesOnTheServer() throws Exception {
        // The activity is finished and restarted so that it reads the user and password put in the
        // preferences.
        screen.main.finish();
        screen.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("user", "demo.user")
                .putString("password", "9f8f60264a92a01d2fe69c38d4d41e0760795e47a187fcc9762d21e1f6ef75f2").commit();
        screen.start();
        TrackListActivity list = screen.trackList("Tracks");
        // Item 7 uploads row 0 to the server under the user's tracks folder.
        pick(list, 0, 7);
        click(list, "OK");
        File stored = new File(tmp.getRoot(), "server/users/demo.user/tracks/2024-06-01-08-30.trk");
        waitFor(() -> stored.isFile() && !list.progressDialog.isDialogShowing());

        menu(list, "sTracks Server");
        // listSource 1 marks the server list. Item 14 downloads into Tracks/Server, after which
        // the list returns to the local source 0 showing that folder.
        waitFor(() -> list.listSource == 1 && list.listItems.size() == 1);
        pick(list, 0, 14);
        click(list, "Download");
        File downloaded = new File(screen.files, "Tracks/Server/2024-06-01-08-30.trk");
        waitFor(() -> downloaded.length() == stored.length() && list.listSource == 0);
        assertEquals("Server   \u25bc", text(list, R.id.track_list_row_title));

        menu(list, "sTracks Server");
        waitFor(() -> list.listSource == 1 && list.listItems.size() == 1);
        // Item 15 with OK deletes the track on the server, which empties the server list.
        pick(list, 0, 15);
        click(list, "OK");
        waitFor(() -> !stored.exists() && list.listItems.isEmpty());
    }

    @Test
    public void signsInToStravaAndUploadsListsDownloadsAndDeletesAnActivity() throws Exception {
        TrackListActivity list = screen.trackList("Tracks");
        // Logging in finishes the list with a result. Once main has received it, main starts the
        // Strava sign-in screen, taken by next().
        menu(list, "Login Strava");
        screen.back(list);
        Intent signIn = screen.next();
        StravaWebView web = org.robolectric.Robolectric.buildActivity(StravaWebView.class, signIn).setup().get();
        // The browser's part: the sign-in page, sent with the athlete's name, answers with a redirect that the web view hands to its client.
        android.webkit.WebView view = web.webView;
        // The sign-in page is fetched directly with a name added. The redirect is not followed, so
        // that its Location can be handed to the web view's client, as a browser would do.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
                org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl() + "&name=Ada+Lovelace").openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        org.robolectric.Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.getHeaderField("Location"));
        screen.back(web);

        list = screen.trackList("Tracks");
        // list is reassigned above, so this unchanged copy is what the waitFor lambdas can
        // capture.
        TrackListActivity strava = list;
        pick(list, 0, 7);
        // Uploading to Strava asks two confirmations. The stub keeps its uploads under web/strava,
        // and two entries there mark the upload done.
        click(list, "Strava");
        click(list, "OK");
        click(list, "OK");
        waitFor(() -> new File(tmp.getRoot(), "web/strava").list().length == 2 && !strava.progressDialog.isDialogShowing());

        menu(list, "Strava");
        // listSource 2 marks the Strava list. Item 16 downloads the activity, which must keep its
        // 3 points.
        waitFor(() -> strava.listSource == 2 && strava.listItems.size() == 1);
        pick(list, 0, 16);
        click(list, "Download");
        File downloaded = new File(screen.files, "Tracks/Server/2024-06-01-08-30.trk");
        waitFor(() -> downloaded.isFile() && strava.listSource == 0);
        assertEquals(3, new TrackFile(downloaded).countPoints());

        menu(list, "Strava");
        waitFor(() -> strava.listSource == 2 && strava.listItems.size() == 1);
        // Item 17 with OK deletes the activity, which empties the Strava list.
        pick(list, 0, 17);
        click(list, "OK");
        waitFor(() -> strava.listSource == 2 && strava.listItems.isEmpty());
    }
}
