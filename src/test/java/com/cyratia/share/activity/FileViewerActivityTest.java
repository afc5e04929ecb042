/*
 * Opens FileViewerActivity on a crash report written into the files directory, with email enabled.
 * It checks the title and the shown text, then presses Email and checks the send intent that gets
 * started.
 */
package com.cyratia.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;


import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileViewerActivityTest {

    @Test
    public void showsTheFileAndMailsItThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File report = new File(app.getFilesDir(), "crash_report.txt");
        Files.write(report.toPath(), "Error: uncaught exception.\n[THREAD]\nmain".getBytes());
        Intent intent = new Intent(app, FileViewerActivity.class)
                .putExtra("file_name", report.getPath()).putExtra("email", true);
        FileViewerActivity activity = Robolectric.buildActivity(FileViewerActivity.class, intent).setup().get();

        View root = activity.findViewById(android.R.id.content);
        // The title is the file's name without its folder.
        assertEquals("crash_report.txt", activity.getTitle().toString());
        TextView text = (TextView) Views.find(root, ScrollView.class, null).getChildAt(0);
        // The shown text ends with a newline the file itself lacks, so each line is shown followed
        // by one.
        assertEquals("Error: uncaught exception.\n[THREAD]\nmain\n", text.getText().toString());

        Views.find(root, Button.class, "Email").performClick();
        // The started intent carries the mail intent inside EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment must be a URI from the app's FileProvider that points at the report under
        // files.
        assertTrue(file.toString(), Views.shared(file, "/files/crash_report.txt"));
    }
}
