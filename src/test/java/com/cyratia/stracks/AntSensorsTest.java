/*
 * Each test registers devices with AntPlusDevices, brings the app up through AppHost, and opens
 * the sensors dialog with menu item 13. It then checks the activity's fields, the dialog's rows
 * and the saved preferences. Readings are injected by fetching the listener that the service
 * subscribed on the connected device and calling it directly. Then idling lets DataService's
 * results reach the activity. Devices must be added before host.start() so that the startup scan
 * finds them.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyratia.share.activity.Views;

import app.ant.environment.CadencePcc;
import app.ant.environment.DecimalEventListener;
import app.ant.environment.DecimalPayloadListener;
import app.ant.environment.EnvironmentListener;
import app.ant.environment.EnvironmentPcc;
import app.ant.environment.SecondaryDecimalListener;
import app.ant.environment.LongDataListener;
import app.ant.environment.ZoomTask;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AntPlusDevices;

/** Menu ANT+: the sensors dialog drives DataService's scans and connections on the ANT+ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AntSensorsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host,
     * activity and service.
     */
    private final AppHost host = new AppHost();

    /**
     * The service is destroyed first, and AntPlusDevices.reset() then empties its static device
     * registry. Without the reset, a device added by one test would still be found by the next
     * test's scan.
     */
    @After
    public void stop() {
        host.stop();
        AntPlusDevices.reset();
    }

    /** The label of the field of the type on the first data page (Heart Rate and Power are there by default). */
    String label(int type) throws Exception {
        // Collects every DataView on the first page and matches by prefix, because a connected
        // sensor appends its device number to the label: "Heart Rate" becomes "Heart Rate (4711)".
        java.util.List<com.cyratia.widgets.DataView> fields = new java.util.ArrayList<>();
        PagesTest.collect(host.activity.pageViews[0], com.cyratia.widgets.DataView.class, fields);
        for (View field : fields)
            if (((String) Start.field(field, "description")).startsWith(host.activity.labels[type]))
                return (String) Start.field(field, "description");
        // The page has no field of that type, so the test fails here rather than returning null.
        throw new AssertionError("no field " + host.activity.labels[type]);
    }

    @Test
    public void withoutThePlugInTheDialogSaysSoAndTheButtonsOnlyTellIt() {
        // No device is added, so the scan at startup finds nothing and the dialog shows every row
        // as unavailable.
        host.start();
        host.menu(13);
        View dialog = host.activity.sensorView;
        assertEquals("ANT+ Plugins Service  not installed.", ((TextView) dialog.findViewById(R.id.ant_plugins)).getText().toString());
        assertEquals(0, host.activity.antAvailable);
        assertEquals("not available", ((TextView) dialog.findViewById(R.id.hr_status)).getText().toString());
        ShadowToast.reset();                                       // the toast of the dialog's start
        Views.find(dialog, Button.class, "Info").performClick();
        // Idling lets the click's toast be posted before the latest toast is read.
        host.idle(1);
        assertTrue(Views.text(ShadowToast.getLatestToast().getView()).contains("ANT+  not available"));
    }

    @Test
    public void aFoundHeartRateStrapIsConnectedFromTheDialogAndItsBeatsAndHrvReachThePages() throws Exception {
        // The strap is added before start() so the service's first scan reports it, as the
        // hrDevices check right after confirms.
        AntPlusDevices.add(ZoomTask.class, 4711);
        host.start();
        assertEquals("[4711]", host.activity.hrDevices.toString());
        host.menu(13);
        View dialog = host.activity.sensorView;
        assertEquals("4711\n", ((TextView) dialog.findViewById(R.id.hr_status)).getText().toString());

        Views.find(dialog, Button.class, "connect").performClick();  // one device: connected without asking
        host.idle(1);
        assertEquals(2, host.activity.hrState);
        // The id is saved under hrate_connect_name.
        // aSavedSensorIsConnectedAgainWhenTheServiceStarts relies on that key to reconnect on the
        // next start.
        assertEquals("4711", host.activity.getSharedPreferences("sTracksPrefsFile", 0).getString("hrate_connect_name", ""));
        assertEquals("Device ID 4711", ((TextView) dialog.findViewById(R.id.hr_status)).getText().toString());
        assertEquals(0xff008020, ((TextView) dialog.findViewById(R.id.hr_status)).getCurrentTextColor());  // TRACKING: green
        // recorded_status is the power row, which is still scanning because no power meter was
        // added.
        assertEquals("scanning ...", ((TextView) dialog.findViewById(R.id.recorded_status)).getText().toString());
        assertEquals("Heart Rate (4711)", label(22));
        assertEquals(View.VISIBLE, host.activity.signImage.getVisibility());
        // the strap's channel searches again (what ChannelEventHandler reports on a state change): blue row, faded icon
        ((app.sensors.SensorHub) SettingsTest.field(host.service.get(), "ant_manager")).reportState("hrate", 4711, "state", "SEARCHING");
        host.idle(1);
        assertEquals(0xff0000a0, ((TextView) dialog.findViewById(R.id.hr_status)).getCurrentTextColor());
        assertEquals(0.6f, host.activity.signImage.getAlpha(), 0f);

        // connected() returns the device object the service opened. subscriber() returns the
        // listener that the service registered through the named method, so calling it feeds data
        // along the real path.
        ZoomTask strap = AntPlusDevices.connected(ZoomTask.class, 4711);
        LongDataListener beats = strap.subscriber("subscribeHeartRateData", LongDataListener.class);
        DecimalPayloadListener intervals = strap.subscriber("subscribeIntervalData", DecimalPayloadListener.class);
        // The mean is 8060 / 10 = 806. The squared deviations sum to 2040, and the squared
        // successive differences sum to 6600. Only the step 830→780 reaches 50 ms, so pNN50 = 1/9
        // = 11.11 %.
        int[] rr = {800, 820, 790, 810, 800, 830, 780, 810, 800, 820};
        for (int i = 0; i < rr.length; i++) {
            beats.onHeartRateData(i, null, 120, i, null, null);
            intervals.onIntervalData(i, null, new BigDecimal(rr[i]), null);
        }
        // Two seconds give the service time to compute the HRV values and pass them to the
        // activity.
        host.idle(2);
        assertEquals(120, host.activity.heartRate);
        // SDNN over n-1 = sqrt(2040/9), RMSSD over n = sqrt(6600/10), pNN50 = 1 step of 50 ms in 9
        assertEquals(15.06, host.activity.sdnn, 0.01);
        assertEquals(25.69, host.activity.rmssdValue, 0.01);
        assertEquals(11.11, host.activity.pnn50, 0.01);

        // The last five intervals lie between 780 and 830, so 1500 exceeds every one of them by
        // more than 25 % and is counted as an artefact rather than added to the series.
        intervals.onIntervalData(11, null, new BigDecimal(1500), null);  // more than 25 % off the last five: an artefact
        host.idle(2);
        assertEquals(1, host.activity.artefacts);

        // a 4 s window (the recording settings' HRV time): the oldest intervals drop out, and SDNN is taken
        // around the mean of the 4 left (780, 810, 800, 820): sqrt(875/3)
        host.activity.sendServiceCommand("ant_reset_hrv", "4", null);
        host.idle(1);
        // Timestamps restart at 20 so these samples come after the ones already sent. The mean of
        // the four intervals that remain in the window is 802.5.
        for (int i = 0; i < rr.length; i++)
            intervals.onIntervalData(20 + i, null, new BigDecimal(rr[i]), null);
        host.idle(2);
        assertEquals(17.08, host.activity.sdnn, 0.01);

        // disconnect: the device is forgotten and the row shows the stop
        Button disconnect = (Button) dialog.findViewById(R.id.hr_button);  // the button clicked before: captioned and enabled again
        assertEquals("disconnect", disconnect.getText().toString());
        assertTrue(disconnect.isEnabled());
        disconnect.performClick();
        host.idle(1);
        // hrState drops from 2 (connected) to 0, and the stored device id is cleared.
        assertEquals(0, host.activity.hrState);
        assertEquals("", host.activity.hrDeviceId);
        // Only the activity is torn down, while host.service stays alive. The fresh activity
        // therefore has to learn the state from the service, and it shows no strap.
        host.controller.pause().stop().destroy();                  // the screen opened again, the service running on: still none
        host.start();
        assertEquals("Heart Rate", label(22));
        assertEquals(View.GONE, host.activity.signImage.getVisibility());
    }

    @Test
    public void aPowerMeterIsConnectedItsWattsReachThePagesAndItCalibratesAndZeroes() throws Exception {
        // With a single power meter present, the dialog's "connect" button connects it without a
        // choice, as it does for the strap.
        AntPlusDevices.add(AntPlusBikePowerPcc.class, 101);
        host.start();
        host.menu(13);
        View dialog = host.activity.sensorView;
        Views.find(dialog, Button.class, "connect").performClick();
        host.idle(1);
        assertEquals(2, host.activity.powerState);
        assertEquals("Device ID 101", ((TextView) dialog.findViewById(R.id.recorded_status)).getText().toString());
        assertEquals(0xff008020, ((TextView) dialog.findViewById(R.id.recorded_status)).getCurrentTextColor());
        // The power label has two spaces before the device number, unlike "Heart Rate (4711)".
        assertEquals("Power  (101)", label(30));
        assertEquals(View.VISIBLE, host.activity.extraImage.getVisibility());
        assertEquals("101", host.activity.getSharedPreferences("sTracksPrefsFile", 0).getString("power_connect_name", ""));

        AntPlusBikePowerPcc meter = AntPlusDevices.connected(AntPlusBikePowerPcc.class, 101);
        // The listener is fetched by the name "R", under which the service subscribed it on the
        // meter.
        meter.subscriber("R", SecondaryDecimalListener.class).onPowerData(1, null, com.dsi.ant.plugins.antplus.pcc.j_2.SENSOR, new BigDecimal("199.6"));
        host.idle(2);
        // The 199.6 W reading is shown rounded to the nearest whole watt, 200.
        assertEquals(200, host.activity.power);

        // Calibrate and Auto Zero are checked only through the start of their toasts, which
        // confirms that each command reached the meter and got an answer.
        Views.find(dialog, Button.class, "Calibrate").performClick();
        host.idle(1);
        assertTrue(Views.text(ShadowToast.getLatestToast().getView()).startsWith("Manual Calibration: "));
        Views.find(dialog, Button.class, "Auto Zero").performClick();
        host.idle(1);
        assertTrue(Views.text(ShadowToast.getLatestToast().getView()).startsWith("Auto Zero On: "));
    }

    @Test
    public void aSavedSensorIsConnectedAgainWhenTheServiceStarts() {
        AntPlusDevices.add(ZoomTask.class, 4711);
        // The preference is written before start() so the service reads it at creation and
        // connects without the dialog being opened.
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("hrate_connect_name", "4711").commit();
        host.start();
        assertEquals(2, host.activity.hrState);
        // hrConnectedId holds the saved name "4711".
        assertEquals("4711", host.activity.hrConnectedId);
    }

    @Test
    public void cadenceAndTemperatureSensorsAreConnectedAndTheirReadingsReachThePages() throws Exception {
        AntPlusDevices.add(CadencePcc.class, 202);
        AntPlusDevices.add(EnvironmentPcc.class, 303);
        // The key names page 0, cell 2, and the value 33 is the Cadence field type. Without it,
        // label(33) would find no field.
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putInt("field-0-2", 33).commit();  // Cadence on the first page
        host.start();
        host.menu(13);
        View dialog = host.activity.sensorView;
        // Clicking the two row buttons by id connects each sensor, since exactly one device of
        // each kind exists.
        dialog.findViewById(R.id.cadence_button).performClick();
        dialog.findViewById(R.id.temp_button).performClick();
        host.idle(1);
        assertEquals(2, host.activity.cadenceState);
        assertEquals(2, host.activity.tempState);
        assertEquals("Device ID 303", ((TextView) dialog.findViewById(R.id.temp_status)).getText().toString());
        assertEquals(0xff008020, ((TextView) dialog.findViewById(R.id.cadence_status)).getCurrentTextColor());
        assertEquals(0xff008020, ((TextView) dialog.findViewById(R.id.temp_status)).getCurrentTextColor());
        assertEquals("Cadence  (202)", label(33));

        AntPlusDevices.connected(CadencePcc.class, 202).subscriber("subscribeCadenceEvents", DecimalEventListener.class)
                .onDecimalEvent(1, null, new BigDecimal(85));
        ((EnvironmentListener) SettingsTest.field(AntPlusDevices.connected(EnvironmentPcc.class, 303), "environmentListener"))
                .onEnvironmentData(1, null, new BigDecimal("21.5"), 1, null, null);
        host.idle(2);
        assertEquals(85, host.activity.cadence);
        // The reading is 21.5 and the activity holds 4.0 after subtracting 17.5.
        assertEquals(21.5f - 17.5f, host.activity.temperature, 0.01f);  // the reading less PowerCalibrationListener's fixed 17.5
    }

    @Test
    public void resetWithAConnectedSensorAsksAndCanDisconnectIt() {
        AntPlusDevices.add(ZoomTask.class, 4711);
        host.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putString("hrate_connect_name", "4711").commit();
        // The strap reconnects from the saved preference, so the dialog opens with one connected
        // device.
        host.start();
        host.menu(13);
        assertEquals(1, host.activity.connectedDevices);
        // The sensors dialog is the latest dialog. After the Reset click, the latest dialog is the
        // confirmation instead, so each lookup must follow its own click.
        View ant = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.find(ant, Button.class, "Reset").performClick();
        host.idle(1);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The checkbox caption starts with a space and must match exactly. Leaving the box
        // unticked would reset without disconnecting.
        Views.find(ask, CheckBox.class, " disconnect devices").performClick();
        Views.find(ask, Button.class, "OK").performClick();
        host.idle(3);
        assertEquals("", host.activity.hrDeviceId);
        // The service's own hrate_connect_name field is emptied as well, so the next start does
        // not reconnect the strap.
        assertEquals("", SettingsTest.field(host.service.get(), "hrate_connect_name"));
        assertEquals(1, host.activity.hrState);  // scanning again, the strap found but not connected
        assertEquals("[4711]", host.activity.hrDevices.toString());
        assertEquals(0, host.activity.connectedDevices);
    }
}
