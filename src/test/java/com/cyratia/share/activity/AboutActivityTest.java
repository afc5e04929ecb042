/*
 * Opens AboutActivity on the Release-Notes.txt asset copied into the files directory. It checks
 * that the shown text names the current version and that the Update button sets "update" as the
 * result extra.
 */
package com.cyratia.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.graphics.util.GraphicsUtils;
import app.update.AssetHelper;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void showsTheReleaseNotesOfThisVersionAndReturnsUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        File notes = new File(app.getFilesDir(), "Release-Notes.txt");
        // AssetHelper copies the packaged notes out so the activity gets a real file path in
        // file_name.
        new AssetHelper(app).copyAsset("Release-Notes.txt", notes);
        Intent intent = new Intent(app, AboutActivity.class)
                .putExtra("file_name", notes.getPath()).putExtra("title", "About sTracks");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);

        // The version code times 0.001, printed with three decimals in Locale.US, so a code of
        // 1234 reads "1.234" with a dot.
        String version = String.format(Locale.US, "%.3f", GraphicsUtils.getAppVersionCode(app) * 0.001f);
        // Views.text doubles as the failure message, so a failed check prints everything the
        // screen shows.
        assertTrue(Views.text(root), Views.text(root).contains("Version " + version));
        Views.find(root, Button.class, "Update").performClick();
        assertEquals("update", shadowOf(activity).getResultIntent().getStringExtra("extra_about_result"));
    }
}
