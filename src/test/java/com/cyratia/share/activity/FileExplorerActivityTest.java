/*
 * Exercises FilePickerActivity on a TemporaryFolder: how the list is ordered, picking a file, and
 * the long-press menu's delete and rename entries with and without a developer.flag file in the
 * folder. open passes the folder and a .gps extension list. names reads the row names back from
 * the ListView. menu long-presses a row, clicks an entry in the menu dialog and returns the dialog
 * shown next. It idles the main looper after each step so each dialog exists before it is read.
 */
package com.cyratia.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyratia.activity.FilePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileExplorerActivityTest {

    /**
     * A fresh folder for each test, which JUnit removes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilePickerActivity open(File root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class)
                .putExtra("file_path", root.getPath())
                .putStringArrayListExtra("file_extensions", new ArrayList<>(Arrays.asList(".gps")));
        return Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
    }

    /**
     * Joins the File names of all rows with single spaces, in list order.
     */
    private static String names(ListView list) {
        String names = "";
        for (int i = 0; i < list.getCount(); i++)
            names += ((File) list.getItemAtPosition(i)).getName() + " ";
        return names.trim();
    }

    /** Long-presses the row of name and picks entry of its menu; returns the dialog that follows. */
    private static Dialog menu(ListView list, String name, int entry) {
        // Every row with a matching name gets long-pressed. If none matches, the dialog read next
        // is whatever dialog came last.
        for (int i = 0; i < list.getCount(); i++)
            if (((File) list.getItemAtPosition(i)).getName().equals(name))
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // The first ListView under the menu dialog holds its entries, and performItemClick with a
        // position chooses one.
        ListView entries = Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        entries.performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsFoldersFirstAndReturnsThePickedTrack() throws Exception {
        File root = tmp.newFolder("tracks");
        new File(root, "b.gps").createNewFile();
        new File(root, "A.txt").createNewFile();
        new File(root, "zone").mkdir();
        FilePickerActivity activity = open(root);
        ListView list = activity.findViewById(android.R.id.list);
        // Folders come first, then files in name order. A.txt is listed even though only .gps was
        // passed as an extension.
        assertEquals("zone A.txt b.gps", names(list));

        // Position 2 is b.gps. Picking it ends the activity with RESULT_OK, the file's path and
        // its folder.
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(root, "b.gps").getPath(), shadowOf(activity).getResultIntent().getStringExtra("file_path"));
        assertEquals(root.getPath(), shadowOf(activity).getResultIntent().getStringExtra("dir_path"));
    }

    @Test
    public void deleteAndRenameAreRefusedWithoutWriteAccess() throws Exception {
        File root = tmp.newFolder("tracks");
        File track = new File(root, "a.gps");
        track.createNewFile();
        ListView list = open(root).findViewById(android.R.id.list);

        // Entry 2 is delete and entry 3 is rename. Without developer.flag each is refused with its
        // own toast, and the file stays.
        menu(list, "a.gps", 2);
        assertEquals("Read Only", ShadowToast.getTextOfLatestToast());
        menu(list, "a.gps", 3);
        assertEquals("Read Only Access", ShadowToast.getTextOfLatestToast());
        assertTrue(track.exists());
    }

    @Test
    public void withWriteAccessRenamesAndDeletesAFile() throws Exception {
        File root = tmp.newFolder("tracks");
        // With developer.flag present, the same two entries go through.
        new File(root, "developer.flag").createNewFile();
        new File(root, "a.gps").createNewFile();
        new File(root, "b.gps").createNewFile();
        ListView list = open(root).findViewById(android.R.id.list);

        Dialog rename = menu(list, "a.gps", 3);
        // The rename dialog's text field takes the new name, and OK turns a.gps into c.gps.
        Views.find(rename.getWindow().getDecorView(), EditText.class, null).setText("c.gps");
        Views.find(rename.getWindow().getDecorView(), Button.class, "OK").performClick();
        Dialog delete = menu(list, "b.gps", 2);
        Views.find(delete.getWindow().getDecorView(), Button.class, "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After both actions the list has refreshed to the renamed file and the flag file; b.gps
        // is gone.
        assertEquals("c.gps developer.flag", names(list));
        assertFalse(new File(root, "b.gps").exists());
    }
}
