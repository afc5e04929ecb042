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
        assertEquals("127.0.0.1", list.serverHost);
        assertEquals("", list.currentTrackName);
        assertEquals("Tracks   \u25bc", text(list, R.id.track_list_row_title));
        assertEquals("2", text(list, R.id.track_list_status));
        assertEquals("2024-06-01-08-30", list.listItems.get(0));

        pick(list, 1, 4);
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() > 0);
        android.view.View edit = dialog(list).getDialog().getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Lake ride");
        ((EditText) edit.findViewById(R.id.label1_edit)).setText("MTB");
        click(list, "OK");

        TrackFile file = new TrackFile(new File(screen.files, "Tracks/2024-05-01-08-30.trk"));
        assertEquals("Lake ride", file.getTitle());
        assertEquals("MTB", TrackListActivity.miscValue(file.getMisc(), "label1"));
        assertEquals("MTB", screen.app.getSharedPreferences("sTracksPrefsFile", 0).getString("track_labels1", ""));
    }

    @Test
    public void movesATrackToTrashAndDeletesItForGood() {
        TrackListActivity list = screen.trackList("Tracks");
        pick(list, 0, 9);
        click(list, "OK");
        File trashed = new File(screen.files, "Tracks/Trash/2024-06-01-08-30.trk");
        assertTrue(trashed.isFile());
        assertEquals("1", text(list, R.id.track_list_status));

        list.findViewById(R.id.track_list_row_title).performClick();
        idle(1);
        click(list, "Trash");
        assertEquals("Trash   \u25bc", text(list, R.id.track_list_row_title));
        pick(list, 0, 9);
        click(list, "OK");
        assertFalse(trashed.exists());
    }
}
