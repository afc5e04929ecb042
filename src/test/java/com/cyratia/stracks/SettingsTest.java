/*
 * Drives the app's Settings menu, and the developer menu of the devel variant, through Robolectric
 * and checks what each dialog's OK leaves behind. The checks cover values in the
 * "sTracksPrefsFile" preferences, fields of the running activity, the text recorded in
 * host.lastConfig and, through reflection, a field of the service object. openEntry and
 * openDeveloperItem open a menu, click one item and return the newest dialog's decor view. The
 * tests then search that view with Views.find and findViewById. Each test starts the AppHost
 * itself, sometimes as a named variant, and stop tears it down after every test.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.cyratia.share.activity.Views;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Menu Settings: the entries open their dialogs, OK saves to "sTracksPrefsFile" and tells DataService. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One AppHost per test instance, and JUnit makes a new instance for each test method, so no
     * state carries over between tests through this field.
     */
    private final AppHost host = new AppHost();

    /**
     * Runs after every test, including one whose assertion failed, so the host is always stopped.
     */
    @After
    public void stop() {
        host.stop();
    }

    /**
     * Opens the Settings list through menu item 6 and clicks the entry at position, passing
     * position as both position and id with a null view. The count check fails first if entries
     * are added or removed, which keeps the positions the tests use (0 to 10) aligned with the
     * list.
     */
    private View openEntry(int position) {
        host.menu(6);
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView listView = Views.find(list, ListView.class, null);
        assertEquals(11 + 1, listView.getCount());  // the 11 entries and the list's footer
        listView.performItemClick(null, position, position);
        // The dialog is read from getLatestDialog only after idling, so the view returned is the
        // one the entry opened, not the list.
        host.idle(1);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void languageDeutschAndImperialUnitsAreSavedShownAndHandedToTheService() {
        host.start();
        // Moving off the shown page before the change makes the later checks on pages 0 to 2
        // include a page other than the one on screen.
        host.activity.viewPager.setCurrentItem(host.activity.viewPager.getCurrentItem() + 1, false);  // on the second page
        host.idle(1);
        View dialog = openEntry(0);
        // Spinner position 1 is expected to be Deutsch, as the "language" assertion below shows.
        // Spinner selection callbacks are posted, so the idle lets them run before the radio
        // button is clicked.
        Views.find(dialog, Spinner.class, null).setSelection(1);
        host.idle(1);
        ((RadioButton) dialog.findViewById(2001)).performClick();  // imperial
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);

        // Mode 0 is Context.MODE_PRIVATE; this reads the same preferences file the app writes.
        SharedPreferences prefs = host.activity.getSharedPreferences("sTracksPrefsFile", 0);
        assertEquals("Deutsch", prefs.getString("language", ""));
        assertEquals(1, prefs.getInt("units", 0));
        assertEquals("Einstellungen", host.activity.settingsTitle);
        // lastConfig doubles as the failure message, so a failure prints what the service was last
        // told.
        assertTrue(host.lastConfig, host.lastConfig.contains("language=Deutsch"));
        // Reads the private field "language" from the object host.service holds, through the field
        // helper at the end of this class.
        assertEquals("Deutsch", field(host.service.get(), "language"));
        java.util.ArrayList<View> fields = new java.util.ArrayList<>();  // every data page shows it without a restart
        host.activity.pageViews[0].findViewsWithText(fields, "Distanz", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse(fields.isEmpty());
        fields.clear();
        // Descriptions from pages 0, 1 and 2 are gathered into one list, so the empty check fails
        // if any of them still shows the English word.
        for (int page = 0; page < 3; page++)
            host.activity.pageViews[page].findViewsWithText(fields, "Distance", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(fields.isEmpty());
    }

    @Test
    public void resetShowsItsOptionsAndResetsOnlyTheTickedOnes() {
        host.start();
        // Three values are moved away from their defaults and persisted with saveLayout, so the
        // reset can be seen both in the fields and in the preferences.
        host.activity.autoStart = true;
        host.activity.unitSystem = 1;
        host.activity.buttonActions[1] = 3;
        host.activity.saveLayout();
        View dialog = openEntry(2);
        String text = Views.text(dialog);
        // Java string concatenation turns a null label into the text "null", so this catches a
        // label that was never set.
        assertFalse(text, text.contains("null"));
        // Only these two options are ticked; every other option must stay as it was.
        Views.find(dialog, CheckBox.class, " Start/Stop Options").performClick();
        Views.find(dialog, CheckBox.class, " Statistics / Buttons").performClick();
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);
        assertFalse(host.activity.autoStart);
        // unitSystem keeps the 1 set above, which shows that an unticked option is left alone.
        assertEquals(1, host.activity.unitSystem);
        SharedPreferences prefs = host.activity.getSharedPreferences("sTracksPrefsFile", 0);
        assertFalse(prefs.getBoolean("auto_start", true));
        // Slot 1 of buttonActions is stored under "button_action_1". After the reset it must equal
        // the activity's default for that slot rather than the 3 set above, and the fallback of -1
        // makes a missing key fail.
        assertEquals(host.activity.defaultButtonActions[1], prefs.getInt("button_action_1", -1));
    }

    /** The display, acoustic signals, recording and user data dialogs show the settings and OK keeps what was set. */
    @Test
    public void displaySignalsRecordingAndUserDataDialogsShowAndSaveTheirValues() {
        host.variant("local").start();                             // extended features: the interaction time-out row
        View dialog = openEntry(1);
        assertTrue(Views.text(dialog).contains("Interaction Timeout"));
        // The interval row is found through its label: a leading space, screenOffTitle, a colon,
        // two spaces and offText. The seek bar is taken as the second child of the label's parent,
        // so the row's layout order matters here.
        android.widget.TextView interval = Views.find(dialog, android.widget.TextView.class,
                " " + host.activity.screenOffTitle + ":  " + host.activity.offText);
        ((android.widget.SeekBar) ((android.view.ViewGroup) interval.getParent()).getChildAt(1)).setProgress(37);
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);
        SharedPreferences prefs = host.activity.getSharedPreferences("sTracksPrefsFile", 0);
        // Progress 37 is stored as 37 × 1000 = 37000 under "display_interval" and is read back as
        // a long.
        assertEquals(37000, prefs.getLong("display_interval", 0));

        // Entry 6 holds the automatic start and stop options. Ticking stop by time with progress
        // 25 must give lap_auto_mode 1 and lap_auto_time 25, stored unscaled, unlike the display
        // interval.
        dialog = openEntry(6);
        ((CheckBox) dialog.findViewById(R.id.AutostartCheck)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.AutostopTimeCheck)).setChecked(true);
        ((android.widget.SeekBar) dialog.findViewById(R.id.AutostopTimeBar)).setProgress(25);
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);
        assertTrue(prefs.getBoolean("auto_start", false));
        assertEquals(1, prefs.getInt("lap_auto_mode", 0));
        assertEquals(25, prefs.getInt("lap_auto_time", 0));

        dialog = openEntry(3);                                     // acoustic signals: Timer Start gets Beep
        ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_event)).setSelection(5);
        host.idle(1);
        ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_sound)).setSelection(2);
        host.idle(1);
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);
        // The key carries the event position, so event 5 saves under "sound_uri5".
        assertEquals("beep", prefs.getString("sound_uri5", ""));
        assertTrue(host.lastConfig, host.lastConfig.contains("sound_uri5=beep"));
        dialog = openEntry(3);                                     // shown again as chosen
        ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_event)).setSelection(5);
        host.idle(1);
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_sound)).getSelectedItemPosition());
        // The dialog is dismissed without OK, so this second look saves nothing.
        ShadowDialog.getLatestDialog().dismiss();

        dialog = openEntry(8);
        // Before anything is entered, the height field must already show "180".
        assertEquals("180", ((android.widget.EditText) dialog.findViewById(R.id.edittext_height)).getText().toString());
        ((android.widget.EditText) dialog.findViewById(R.id.edittext_age)).setText("42");
        ((android.widget.EditText) dialog.findViewById(R.id.edittext_weight)).setText("68.5");
        ((android.widget.EditText) dialog.findViewById(R.id.edittext_height)).setText("176");
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);
        // Height is read back as a float; a delta of 0 demands exactly 176.
        assertEquals(176f, prefs.getFloat("height", 0), 0f);

        host.controller.pause().stop().destroy();                  // after a restart: the chosen and the default sounds, the user data
        host.start();
        // After destroy, the values checked below can only have come back through what was stored.
        dialog = openEntry(3);
        ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_event)).setSelection(5);
        host.idle(1);
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_sound)).getSelectedItemPosition());
        ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_event)).setSelection(10);  // Ascent Notification: voice output
        host.idle(1);
        // Event 10 is never set by this test, so position 1 is the sound that event starts with.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.cfg3_alarm1_sound)).getSelectedItemPosition());
        ShadowDialog.getLatestDialog().dismiss();
        dialog = openEntry(8);
        // Age comes back as "42.0" while height shows "176", so the dialog formats these two
        // fields differently.
        assertEquals("42.0", ((android.widget.EditText) dialog.findViewById(R.id.edittext_age)).getText().toString());
        assertEquals("68.5", ((android.widget.EditText) dialog.findViewById(R.id.edittext_weight)).getText().toString());
        assertEquals("176", ((android.widget.EditText) dialog.findViewById(R.id.edittext_height)).getText().toString());
    }

    @Test
    public void everyEntryOpensItsDialogWithItsTexts() {
        host.variant("devel").start();
        // The loop covers all 11 entries. For each, the text must hold no "null", and the help
        // icon must start an activity whose "url" extra, past its first 22 characters, names a
        // file under src/main/assets. The dialog is then dismissed before the next entry opens.
        for (int i = 0; i < 11; i++) {
            View dialog = openEntry(i);
            String text = Views.text(dialog);
            assertFalse(i + ": " + text, text.contains("null"));
            java.util.ArrayList<View> help = new java.util.ArrayList<>();  // the help icon opens the dialog's page
            dialog.findViewsWithText(help, "Title Button Image", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // help.get(0) throws when no view carries that description, so a dialog without a help
            // icon fails here.
            help.get(0).performClick();
            String url = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity().getStringExtra("url");
            assertTrue(url, new java.io.File("src/main/assets/" + url.substring(22)).isFile());
            ShadowDialog.getLatestDialog().dismiss();
            host.idle(1);
        }
        // The order of titles matches developer items 5, 6 and 7.
        String[] titles = { host.activity.expertSettingsTitle, host.activity.serverSettingsTitle, host.activity.appearanceTitle };
        for (int i = 0; i < 3; i++) {
            View dialog = openDeveloperItem(5 + i);  // filter, server, appearance
            String text = Views.text(dialog);
            assertTrue(text, text.contains(titles[i]));
            assertFalse(text, text.contains("null"));
            ShadowDialog.getLatestDialog().dismiss();
            host.idle(1);
        }
    }

    @Test
    public void serverDialogOkSavesTheChosenServerHostAndTellsTheService() {
        host.variant("devel").start();
        View dialog = openDeveloperItem(6);
        ((RadioButton) dialog.findViewById(1001)).performClick();  // the second sTracks server
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);
        // The same index 1 selects the saved and sent host from mainServers and the expected
        // serverUrl from originsA, so the two arrays must stay in step.
        String chosen = sTracksRoot.mainServers[1];
        assertEquals(chosen, host.activity.getSharedPreferences("sTracksPrefsFile", 0).getString("server_host", ""));
        assertTrue(host.lastConfig, host.lastConfig.contains("server_host=" + chosen));
        assertEquals(sTracksRoot.originsA[1], host.activity.serverUrl);
    }

    /**
     * The long click opens the developer menu. The "Crash Test" check confirms that this menu, and
     * not another dialog, is the latest one before the item at position is clicked through the
     * list's shadow.
     */
    private View openDeveloperItem(int position) {
        host.activity.findViewById(R.id.show_menu_icon).performLongClick();  // the developer menu of the devel variant
        host.idle(1);
        assertTrue(Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Crash Test"));
        ListView items = Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        org.robolectric.Shadows.shadowOf(items).performItemClick(position);
        host.idle(1);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aButtonGetsItsNewActionShowsItKeepsItAndDoesIt() {
        host.start();
        View dialog = openEntry(7);
        ((Spinner) dialog.findViewById(R.id.buttonspin1)).setSelection(3);  // the middle button: Tracks
        host.idle(1);
        Views.find(dialog, android.widget.Button.class, "OK").performClick();
        host.idle(1);
        android.widget.Button middle = host.activity.findViewById(R.id.layout_button_2);
        assertTrue(middle.getText().toString(), middle.getText().toString().contains("Tracks"));
        assertEquals(3, host.activity.getSharedPreferences("sTracksPrefsFile", 0).getInt("button_action_1", -1));
        // The click must start TrackListActivity. The test then hands back RESULT_OK with an empty
        // intent, so the activity's result handling runs too.
        middle.performClick();
        host.idle(1);
        android.content.Intent list = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.cyratia.activity.TrackListActivity", list.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(host.activity).receiveResult(list, android.app.Activity.RESULT_OK, new android.content.Intent());
        host.idle(1);                                              // back from the list: the menu was never shown
    }

    /**
     * Reads a field declared by o's own class, not an inherited one, even when it is private. A
     * missing field or refused access becomes an AssertionError, so callers fail the test without
     * declaring checked exceptions.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
