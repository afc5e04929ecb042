/*
 * Tests PermissionHelper under Robolectric, with fine location already granted and background
 * location not. The test covers the whole cycle. A request asks only for the missing permission. A
 * denial that has a rationale shows a dialog with the given text. Its OK button sends the request
 * again, and a grant is then accepted.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.cyratia.share.activity.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    @Test
    public void asksOnlyForWhatIsMissingAndExplainsADenialBeforeAskingAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(FINE);
        // Setting the rationale flag for background location is what lets a denial lead to the
        // explaining dialog rather than a plain failure.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(BACKGROUND, true);
        PermissionHelper helper = new PermissionHelper(activity, "sTracks") {
        };
        helper.addPermission(FINE);
        helper.addPermission(BACKGROUND);

        // Only the permission not yet granted is requested, so the count is 1 and the request
        // holds background location alone.
        assertEquals(1, helper.requestPermissions());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { BACKGROUND }, asked.requestedPermissions);

        // A denied result makes checkResults return false and queue the explaining dialog.
        assertFalse(helper.checkResults("Background location, please.", new String[] { BACKGROUND },
                new int[] { PackageManager.PERMISSION_DENIED }));
        // The dialog is posted to the main looper, so it exists only after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Views.text(dialog).contains("Background location, please."));
        Views.find(dialog, Button.class, "OK").performClick();
        // A new request object shows that OK asked again instead of leaving the earlier request as
        // the last one.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(helper.checkResults("", new String[] { BACKGROUND }, new int[] { PackageManager.PERMISSION_GRANTED }));
    }
}
