/*
 * Tests AlertDialogFragment and DialogTask on a plain FragmentActivity. texts() gathers the
 * visible TextViews of a dialog's window depth-first, and find() returns the first one whose text
 * matches exactly. The first test checks that the title, message and both buttons show, and that
 * Delete runs its listener once and closes the dialog. The second checks that a DialogTask first
 * shows a confirmation dialog with its message, never runs its background work when Cancel is
 * pressed, and runs it after OK, with the count checked straight after the click without idling
 * the looper.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogFragmentTest {

    private static void texts(View v, List<TextView> out) {
        // Only the TextView's own visibility is tested; children of a hidden group are still
        // visited.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static TextView find(AlertDialogFragment dialog, String text) {
        List<TextView> views = new ArrayList<>();
        texts(dialog.getDialog().getWindow().getDecorView(), views);
        for (TextView v : views)
            if (text.contentEquals(v.getText()))
                return v;
        return null;
    }

    @Test
    public void showsTitleMessageAndButtonsAndPositiveRunsItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialogFragment dialog = new AlertDialogFragment(activity, "Delete File");
        dialog.setMessage("track.gps");
        // An array lets the listener lambda change the count.
        int[] clicked = {0};
        dialog.setPositiveButton("Delete", (d, which) -> clicked[0]++);
        dialog.setNegativeButton("Cancel", null);
        dialog.displayDialog();
        // Idling runs the posted fragment transaction, so the dialog is really showing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isDialogShowing());
        assertNotNull(find(dialog, "Delete File"));
        assertNotNull(find(dialog, "track.gps"));
        assertNotNull(find(dialog, "Cancel"));
        find(dialog, "Delete").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicked[0]);
        assertFalse(dialog.isDialogShowing());
    }

    @Test
    public void dialogTaskRunsOnlyWhenConfirmed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] runs = {0};
        // A local subclass captures the activity and the counter.
        class Upload extends DialogTask {
            Upload() { super(activity, "Upload Waypoint", "Home"); }
            @Override public void runInBackground() { runs[0]++; }
        }
        new Upload().execute();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment is taken as the dialog; after Cancel closes it, the next dialog is
        // again at index 0.
        AlertDialogFragment first = (AlertDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(find(first, "Home"));
        find(first, "Cancel").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs[0]);

        new Upload().execute();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment second = (AlertDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        find(second, "OK").performClick();
        assertEquals(1, runs[0]);
    }
}
