/*
 * Drives TrackListActivity under Robolectric on a Tracks folder in the app's files directory. It
 * checks which tracks the Clean up menu selects, how it uses the trash, and the label picker's
 * list of used labels. Each test writes tracks with TrackListActivityTest.track and opens the list
 * through open. It then works the dialogs with the MainScreen helpers, idling after each step so
 * the dialog asserted on is the one just shown. The clean-up test runs three rounds on one
 * activity, so each round's file counts depend on what the round before moved or deleted.
 */
package com.cyratia.activity;

import static com.cyratia.activity.MainScreen.click;
import static com.cyratia.activity.MainScreen.dialog;
import static com.cyratia.activity.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.cyratia.stracks.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the list's jobs rest on: the clean-up filter and the label lists. */
@RunWith(RobolectricTestRunner.class)
public class TrackListRulesTest {
    /**
     * setUp creates this folder before each test; clean-up rounds expect a Trash subfolder to
     * appear under it.
     */
    final File tracks = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tracks");

    @org.junit.Before
    public void setUp() {
        tracks.mkdirs();
    }

    /**
     * The folder and the current track's file name go in as extras. idle(1) lets the list load
     * before the caller reads trackFiles or opens menus.
     */
    TrackListActivity open(String currentTrack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackListActivity.class)
                .putExtra("extra_file_path", tracks.getPath()).putExtra("extra_current_track", currentTrack);
        TrackListActivity list = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        idle(1);
        return list;
    }

    /**
     * Searches every view under the latest dialog's decor view for the given text.
     */
    static boolean shown(TrackListActivity list, String text) {
        return MainScreen.find(dialog(list).getDialog().getWindow().getDecorView(), text, false) != null;
    }

    /**
     * Opens Clean up from the menu, ticks each given checkbox id and presses OK. The caller then
     * faces the confirmation dialog that follows.
     */
    static void cleanUp(TrackListActivity list, int... boxes) {
        TrackListActivityTest.menu(list, "Clean up");
        View view = dialog(list).getDialog().getWindow().getDecorView();
        for (int box : boxes)
            ((CheckBox) view.findViewById(box)).setChecked(true);
        click(list, "OK");
    }

    @Test
    public void cleanUpPicksOldOrShortTracksButNeverTheRecordedOneAndDeletesForGoodInTheTrash() {
        long now = System.currentTimeMillis();
        // Only the last track is written now and passed to open as current. The two recent ones
        // are one day (86400000 ms) old, and the first is far older.
        TrackListActivityTest.track(tracks, "2020-05-01-08-30", 1588321800000L, 20);   // old, 1.9 km
        TrackListActivityTest.track(tracks, "recent-long", now - 86400000L, 20);
        TrackListActivityTest.track(tracks, "recent-short", now - 86400000L, 3);       // 0.2 km
        TrackListActivityTest.track(tracks, "recording", now, 3);
        TrackListActivity list = open("recording.trk");

        // With checkbox_km and checkbox_mo ticked, the old track and recent-short are picked.
        // recording.trk, though just as short, is left out, so the count reads "2 Tracks".
        cleanUp(list, R.id.checkbox_km, R.id.checkbox_mo);
        assertTrue(shown(list, "2 Tracks"));
        click(list, "OK");
        assertTrue(new File(tracks, "Trash/2020-05-01-08-30.trk").isFile());
        assertTrue(new File(tracks, "Trash/recent-short.trk").isFile());
        // The two picked files now sit in Trash, leaving recent-long and recording.trk in the
        // folder.
        assertEquals(2, tracks.listFiles((dir, name) -> name.endsWith(".trk")).length);

        // checkbox_all picks every remaining track except the current one, so only recent-long
        // goes.
        cleanUp(list, R.id.checkbox_all);
        click(list, "OK");
        assertTrue(new File(tracks, "recording.trk").isFile());
        assertFalse(new File(tracks, "recent-long.trk").exists());

        // Pointing the list at its trash folder and reloading makes the same clean-up offer
        // "Delete permanently" instead of a move.
        list.currentFolder = list.trashDir;
        list.refreshList(0, false);
        idle(1);
        cleanUp(list, R.id.checkbox_all);
        assertTrue(shown(list, "Delete permanently"));
        click(list, "OK");
        // The two trashed tracks and recent-long are all deleted for good, leaving Trash empty.
        assertEquals(0, new File(tracks, "Trash").listFiles().length);
    }

    @Test
    public void labelListsOfferUsedLabelsOnceAndALongPressRemovesOne() {
        // Seeds the first label list as @-separated entries before the activity reads its
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("sTracksPrefsFile", 0).edit()
                .putString("track_labels1", "MTB@Road@MTBike").commit();
        TrackListActivityTest.track(tracks, "2024-05-01-08-30", 1714552200000L, 3);
        TrackListActivity list = open("");
        // Opens the Labels editor for the only track. label1_button shows the used labels to pick
        // from, and picking Road fills label1_edit.
        list.showEditDialog(list.trackFiles.get(0), "Labels");
        idle(1);
        View edit = dialog(list).getDialog().getWindow().getDecorView();
        edit.findViewById(R.id.label1_button).performClick();
        idle(1);
        click(list, "Road");
        assertEquals("Road", ((EditText) edit.findViewById(R.id.label1_edit)).getText().toString());

        // Reopens the picker. A long press on position 0 (MTB) asks to remove it, and OK confirms.
        edit.findViewById(R.id.label1_button).performClick();
        idle(1);
        ListView picker = dialog(list).getListView();
        picker.getOnItemLongClickListener().onItemLongClick(picker, null, 0, 0);
        idle(1);
        click(list, "OK");
        assertEquals("Road@MTBike", list.labels1);             // MTBike, which starts with MTB, stays whole

        // addLabel appends only labels not already listed: Road is present, Gravel goes on the
        // end, and the result is saved to track_labels1.
        list.addLabel(1, "Road");
        list.addLabel(1, "Gravel");
        assertEquals("Road@MTBike@Gravel", RuntimeEnvironment.getApplication().getSharedPreferences("sTracksPrefsFile", 0)
                .getString("track_labels1", ""));
    }
}
