/*
 * Keeps one scan controller, one result list and one connected device for each of four sensor
 * kinds (temp, hrate, power, cadence), plus shared heart-rate-variability sums and power zero and
 * calibration state. Starting a scan by name discards any earlier scan and connection of that
 * kind, then reports 'scanning' or 'error'. Connecting takes a device number as a decimal string,
 * matches it against that kind's result list and hands the entry to the scan controller with a
 * connection handler and an event handler. Stopping or disconnecting releases the device, nulls
 * its field and reports 'disconnected'. Every outcome leaves the class through reportState or the
 * other abstract report methods.
 */
package app.sensors;

import android.content.Context;
import android.widget.Toast;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import app.ant.environment.CadencePcc;
import app.ant.environment.EnvironmentPcc;
import app.ant.environment.ZoomTask;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Owns the scan controllers and connected devices for the four sensor types and the running
 * heart-rate-variability sums; subclasses decide how each report is delivered.
 */
public abstract class SensorHub {
    static int instanceCount;

    Context context;
    int instanceId;

    /**
     * Each kind has the same trio: a device field that is null while nothing is connected, a
     * result list that the connect method searches, and a scan controller that is null when no
     * scan runs; in this class the device fields are only read and nulled.
     */
    EnvironmentPcc tempPcc = null;
    ArrayList<AsyncScanController.AsyncScanResultDeviceInfo> tempResults;
    AsyncScanController<EnvironmentPcc> tempScan = null;
    ZoomTask hrPcc = null;
    ArrayList<AsyncScanController.AsyncScanResultDeviceInfo> hrResults;
    AsyncScanController<ZoomTask> hrScan = null;
    AntPlusBikePowerPcc powerPcc = null;
    ArrayList<AsyncScanController.AsyncScanResultDeviceInfo> powerResults;
    AsyncScanController<AntPlusBikePowerPcc> powerScan = null;
    CadencePcc cadencePcc = null;
    ArrayList<AsyncScanController.AsyncScanResultDeviceInfo> cadenceResults;
    AsyncScanController<CadencePcc> cadenceScan = null;
    /**
     * Each call from this class passes a sensor name of temp, hrate, power or cadence, and uses id
     * 0 when there is no device or scan to name.
     */
    public abstract void reportState(String sensor, int eid, String status, String message);
    public abstract void reportTorque(int eid, long time, float torque);
    public abstract void reportWheelDistance(int eid, long time, float distance);
    public abstract void reportPowerMeterCadence(int eid, long time, float cadence);
    public abstract void reportPower(int eid, long time, float power);
    public abstract void reportTemperature(int eid, long time, float temperature);
    public abstract void reportSpeedKph(int eid, long time, float speed);
    public abstract void reportCadence(int eid, long time, float cadence);
    public abstract void reportHeartRateVariability(int eid, long time, float rrSum, int artefactCount, int lastInterval, int rrMin, int rrMax, float rrMean, float sdnn, float rmssd, float pnn50);
    public abstract void reportHeartRate(int eid, long time, int heartRate, long beatCount);
    /**
     * Built from a string so the BigDecimal holds exactly 2.07 with no binary rounding.
     */
    BigDecimal wheelCircumference = new BigDecimal("2.07");
    /**
     * Cleared to 0 by connectHeartRate; powerLastOperatingTime below is cleared the same way by
     * connectPower.
     */
    long hrLastOperatingTime = 0;
    long powerLastOperatingTime = 0;
    /**
     * Read and updated by TrackerListener.onElapsedTime and zeroed by connectCadence. After a
     * reconnect the first report therefore passes once elapsed time reaches batteryReportInterval
     * (300 by default), rather than having to pass the old device's last time.
     */
    long cadenceLastTime = 0;
    long batteryReportInterval = 300; // seconds between battery reports
    long calibrationMessageCount = 0;
    /**
     * applyZero copies pendingZero into zeroOffset; this class sets neither field anywhere else.
     */
    float zeroOffset = 0;
    float pendingZero = 0;
    /**
     * Fixed room for 300 R-R intervals; rrCount is the fill level and is zeroed by
     * resetAccumulators.
     */
    float[] rrIntervals = new float[300];
    /**
     * Milliseconds; 120*1000 is two minutes. setHrvWindow replaces it from whole seconds.
     */
    float windowMs = 120*1000;
    float artefactJumpRatio = 0.25f;
    int lastInterval = 0;
    int rrCount = 0;
    int rrMin = 0;
    int rrMax = 0;
    float rrMean = 0;
    int artefactCount = 0;
    float rrSum = 0;
    float sdnn = 0;
    float rmssd = 0;
    float pnn50 = 0;


    /**
     * Creates the four result lists once. Later scans clear them in place rather than replacing
     * them, and every scan and device field starts null.
     */
    public SensorHub(Context parent) {
        context = parent;
        // Pre-increment gives the first hub 1, the second 2 and so on, so an instance id never
        // equals the 0 used in error and 'stopped' reports.
        instanceId = ++instanceCount;
        tempResults = new ArrayList<AsyncScanController.AsyncScanResultDeviceInfo>();
        hrResults = new ArrayList<AsyncScanController.AsyncScanResultDeviceInfo>();
        powerResults = new ArrayList<AsyncScanController.AsyncScanResultDeviceInfo>();
        cadenceResults = new ArrayList<AsyncScanController.AsyncScanResultDeviceInfo>();
    }

    /**
     * Parses name as a decimal number, so a non-numeric name throws NumberFormatException to the
     * caller. It then walks cadenceResults comparing each entry's a() with that number. The loop
     * does not stop early, so with duplicates the last match wins. With no match nothing happens
     * and nothing is reported.
     */
    public void connectCadence(String name) {
        int did = Integer.parseInt(name);
        AsyncScanController.AsyncScanResultDeviceInfo info = null;
        for (int i = 0; i < cadenceResults.size(); i++) {
            AsyncScanController.AsyncScanResultDeviceInfo dattmp = cadenceResults.get(i);
            if (dattmp.a() == did)
                info = dattmp;
        }
        if (info != null) {
            // Cleared whenever a matching entry is found, even when c() is true and no connection
            // is attempted.
            cadenceLastTime = 0;
            if (!info.c()) {
                // Handler kinds 3 and 7 set cadence apart from heart rate (1, 5), power (2, 6) and
                // temperature (0, 4).
                ConnectionHandler connectionHandler = new ConnectionHandler(this, info, 3);
                ChannelEventHandler eventHandler = new ChannelEventHandler(this, 7);
                try {
                    cadenceScan.o(info, connectionHandler, eventHandler);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
    }

    /**
     * Same lookup and connect as connectCadence, with handler kinds 1 and 5 and
     * hrLastOperatingTime cleared.
     */
    public void connectHeartRate(String name) {
        int did = Integer.parseInt(name);
        AsyncScanController.AsyncScanResultDeviceInfo info = null;
        for (int i = 0; i < hrResults.size(); i++) {
            AsyncScanController.AsyncScanResultDeviceInfo dattmp = hrResults.get(i);
            if (dattmp.a() == did)
                info = dattmp;
        }
        if (info != null) {
            hrLastOperatingTime = 0;
            if (!info.c()) {
                ConnectionHandler connectionHandler = new ConnectionHandler(this, info, 1);
                ChannelEventHandler eventHandler = new ChannelEventHandler(this, 5);
                try {
                    hrScan.o(info, connectionHandler, eventHandler);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
    }

    /**
     * Same lookup and connect as connectCadence, with handler kinds 2 and 6 and
     * powerLastOperatingTime cleared.
     */
    public void connectPower(String name) {
        int did = Integer.parseInt(name);
        AsyncScanController.AsyncScanResultDeviceInfo info = null;
        for (int i = 0; i < powerResults.size(); i++) {
            AsyncScanController.AsyncScanResultDeviceInfo dattmp = powerResults.get(i);
            if (dattmp.a() == did)
                info = dattmp;
        }
        if (info != null) {
            powerLastOperatingTime = 0;
            if (!info.c()) {
                ConnectionHandler connectionHandler = new ConnectionHandler(this, info, 2);
                ChannelEventHandler eventHandler = new ChannelEventHandler(this, 6);
                try {
                    powerScan.o(info, connectionHandler, eventHandler);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
    }

    /**
     * Same lookup and connect as connectCadence, with handler kinds 0 and 4. Unlike the other
     * three connect methods, it clears no timestamp field.
     */
    public void connectTemp(String name) {
        int did = Integer.parseInt(name);
        AsyncScanController.AsyncScanResultDeviceInfo info = null;
        for (int i = 0; i < tempResults.size(); i++) {
            AsyncScanController.AsyncScanResultDeviceInfo dattmp = tempResults.get(i);
            if (dattmp.a() == did)
                info = dattmp;
        }
        if (info != null) {
            if (!info.c()) {
                ConnectionHandler connectionHandler = new ConnectionHandler(this, info, 0);
                ChannelEventHandler eventHandler = new ChannelEventHandler(this, 4);
                try {
                    tempScan.o(info, connectionHandler, eventHandler);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
    }

    /**
     * The value from h() is read before r() and the null assignment because the 'disconnected'
     * report needs it after the field is gone. With no device connected the method does nothing
     * and reports nothing. The other three disconnect methods follow the same order.
     */
    public void disconnectCadence() {
        if (cadencePcc != null) {
            int currentDeviceNumber = cadencePcc.h();
            cadencePcc.r();
            cadencePcc = null;
            reportState("cadence",currentDeviceNumber,"disconnected","");
        }
    }

    public void disconnectHeartRate() {
        if (hrPcc != null) {
            int currentDeviceNumber = hrPcc.h();
            hrPcc.r();
            hrPcc = null;
            reportState("hrate",currentDeviceNumber,"disconnected","");
        }
    }

    public void disconnectPower() {
        if (powerPcc != null) {
            int currentDeviceNumber = powerPcc.h();
            powerPcc.r();
            powerPcc = null;
            reportState("power",currentDeviceNumber,"disconnected","");
        }
    }

    public void disconnectTemp() {
        if (tempPcc != null) {
            int currentDeviceNumber = tempPcc.h();
            tempPcc.r();
            tempPcc = null;
            reportState("temp",currentDeviceNumber,"disconnected","");
        }
    }

    /**
     * Zeroes the heart-rate-variability sums and counts; the zero offset, calibration message
     * count and timestamps are left as they are.
     */
    public void resetAccumulators() {
        rrMean = 0;
        rrCount = 0;
        rrMin = 0;
        rrMax = 0;
        artefactCount = 0;
        rrSum = 0;
        lastInterval = 0;
        sdnn = 0;
        rmssd = 0;
        pnn50 = 0;
    }

    /**
     * Without a power device the user sees a short toast and no reportState call is made.
     * setAutoZero instead reports 'not connected' through reportState.
     */
    public void manualCalibrate() {
        if (powerPcc == null) {
            Toast.makeText(context,"Manual Calibration: not connected.",Toast.LENGTH_SHORT).show();
        } else {
            int currentDeviceNumber = powerPcc.h();
            // Cleared before the request so the first calibration message after it is shown again.
            calibrationMessageCount = 0;
            PowerCalibrationListener calibrationListener = new PowerCalibrationListener(this,currentDeviceNumber);
            powerPcc.N(calibrationListener);
        }
    }

    /**
     * enable picks the status text 'auto_zero_on' or 'auto_zero_off'. With no power device that
     * text is reported at once with id 0 and message 'not connected'. Otherwise the text goes to a
     * PowerStatusLogger, which is passed to O together with the flag.
     */
    public void setAutoZero(boolean enable) {
        String message = enable?"auto_zero_on":"auto_zero_off";
        if (powerPcc == null) {
            reportState("power",0,message,"not connected");
        } else {
            int currentDeviceNumber = powerPcc.h();
            PowerStatusLogger statusLogger = new PowerStatusLogger(this,currentDeviceNumber,message);
            powerPcc.O(enable, statusLogger);
        }
    }

    /**
     * One assignment, so calling it twice without a new pendingZero leaves zeroOffset unchanged.
     */
    public void applyZero() {
        zeroOffset=pendingZero;
    }

    /**
     * The multiplication is done in int before widening to float, so 90 gives 90000 and anything
     * above 2147483 seconds overflows. Zero or negative input is stored as given.
     */
    public void setHrvWindow(int seconds) {
        windowMs = 1000*seconds;
    }

    /**
     * Any existing scan is torn down first: its device is disconnected, which reports
     * 'disconnected' if one was connected, and j() is called. In this class that leaves at most
     * one cadence scan and one device. Results are cleared before the new request so entries from
     * the old scan cannot be connected.
     */
    public void startCadenceScan() {
        if (cadenceScan != null) {
            disconnectCadence();
            cadenceScan.j();
            cadenceScan = null;
        }
        cadenceResults.clear();
        ChannelEventHandler eventHandler = new ChannelEventHandler(this, 3);
        cadenceScan = null;
        String message = null;
        try {
            cadenceScan = CadencePcc.requestScanController(context, 0, eventHandler);
        } catch (Exception ex) {
            message = ex.toString();
        }
        // If the request throws or returns null, cadenceScan stays null and 'error' is reported
        // with id 0. The message is the exception text, or null when nothing was thrown.
        if (cadenceScan == null) {
            reportState("cadence", 0, "error", message);
        } else {
            // On success the id slot carries instanceId, since no device is connected at this
            // point.
            reportState("cadence", instanceId, "scanning", "");
        }
    }

    /**
     * Same teardown, clear and request as startCadenceScan, using ZoomTask with event-handler kind
     * 1 and the sensor name 'hrate'.
     */
    public void startHeartRateScan() {
        if (hrScan != null) {
            disconnectHeartRate();
            hrScan.j();
            hrScan = null;
        }
        hrResults.clear();
        ChannelEventHandler eventHandler = new ChannelEventHandler(this, 1);
        hrScan = null;
        String message = null;
        try {
            hrScan = ZoomTask.requestScanController(context, 0, eventHandler);
        } catch (Exception ex) {
            message = ex.toString();
        }
        if (hrScan == null) {
            reportState("hrate", 0, "error", message);
        } else {
            reportState("hrate", instanceId, "scanning", "");
        }
    }

    /**
     * Same steps with event-handler kind 2, except the controller comes from AntPlusBikePowerPcc.M
     * instead of a requestScanController method.
     */
    public void startPowerScan() {
        if (powerScan != null) {
            disconnectPower();
            powerScan.j();
            powerScan = null;
        }
        powerResults.clear();
        ChannelEventHandler eventHandler = new ChannelEventHandler(this, 2);
        powerScan = null;
        String message = null;
        try {
            powerScan = AntPlusBikePowerPcc.M(context, 0, eventHandler);
        } catch (Exception ex) {
            message = ex.toString();
        }
        if (powerScan == null) {
            reportState("power", 0, "error", message);
        } else {
            reportState("power", instanceId, "scanning", "");
        }
    }

    /**
     * Names are matched exactly and case-sensitively. 'all' starts temp, hrate, power and cadence
     * in that order. An unknown name starts nothing and reports nothing, and a null name throws
     * NullPointerException.
     */
    public void startScan(String name) {
        if ((name.equals("temp")) || (name.equals("all"))) {
            startTempScan();
        }
        if ((name.equals("hrate")) || (name.equals("all"))) {
            startHeartRateScan();
        }
        if ((name.equals("power")) || (name.equals("all"))) {
            startPowerScan();
        }
        if ((name.equals("cadence")) || (name.equals("all"))) {
            startCadenceScan();
        }
    }

    /**
     * Same steps as the other start methods with event-handler kind 0 and EnvironmentPcc.
     */
    public void startTempScan() {
        if (tempScan != null) {
            disconnectTemp();
            tempScan.j();
            tempScan = null;
        }
        tempResults.clear();
        ChannelEventHandler eventHandler = new ChannelEventHandler(this, 0);
        tempScan = null;
        String message = null;
        try {
            tempScan = EnvironmentPcc.requestScanController(context, 0, eventHandler);
        } catch (Exception ex) {
            message = ex.toString();
        }
        if (tempScan == null) {
            reportState("temp", 0, "error", message);
        } else {
            reportState("temp", instanceId, "scanning", "");
        }
    }

    /**
     * Disconnects before releasing the controller so the 'disconnected' report still goes out.
     * Every step checks for null, so calling it with nothing running just clears the list, and no
     * 'stopped' report is sent.
     */
    public void stopCadenceScan() {
        disconnectCadence();

        if (cadenceScan != null) {
            cadenceScan.j();
        }
        cadenceScan = null;
        cadenceResults.clear();
    }

    public void stopHeartRateScan() {
        disconnectHeartRate();

        if (hrScan != null) {
            hrScan.j();
        }
        hrScan = null;
        hrResults.clear();
    }

    public void stopPowerScan() {
        disconnectPower();

        if (powerScan != null) {
            powerScan.j();
        }
        powerScan = null;
        powerResults.clear();
    }

    /**
     * Repeats the stop steps inline for each named kind, in the same order as startScan. In this
     * class it is the only path that stops the temperature scan.
     */
    public void stopScan(String name) {
        if ((name.equals("temp")) || (name.equals("all"))) {
            disconnectTemp();

            if (tempScan != null) {
                tempScan.j();
            }
            tempScan = null;
            tempResults.clear();
        }
        if ((name.equals("hrate")) || (name.equals("all"))) {
            disconnectHeartRate();

            if (hrScan != null) {
                hrScan.j();
            }
            hrScan = null;
            hrResults.clear();
        }
        if ((name.equals("power")) || (name.equals("all"))) {
            disconnectPower();

            if (powerScan != null) {
                powerScan.j();
            }
            powerScan = null;
            powerResults.clear();
        }
        if ((name.equals("cadence")) || (name.equals("all"))) {
            disconnectCadence();

            if (cadenceScan != null) {
                cadenceScan.j();
            }
            cadenceScan = null;
            cadenceResults.clear();
        }
    }

    /**
     * Works through temp, hrate, power and cadence in turn. A connected device reports 'connected'
     * with the text of i(), and a kind with no scan reports 'stopped' with id 0. A scan without a
     * device is restarted, which clears its results and reports 'scanning' or 'error' in place of
     * a status line.
     */
    public void reportAllStatus() {
        if (tempPcc != null) {
            reportState("temp",tempPcc.h(),"connected",tempPcc.i().toString());
        } else if (tempScan == null) {
            reportState("temp",0,"stopped","");
        } else {
            startTempScan();
        }

        if (hrPcc != null) {
            reportState("hrate",hrPcc.h(),"connected",hrPcc.i().toString());
        } else if (hrScan == null) {
            reportState("hrate",0,"stopped","");
        } else {
            startHeartRateScan();
        }

        if (powerPcc != null) {
            reportState("power",powerPcc.h(),"connected",powerPcc.i().toString());
        } else if (powerScan == null) {
            reportState("power",0,"stopped","");
        } else {
            startPowerScan();
        }

        if (cadencePcc != null) {
            reportState("cadence",cadencePcc.h(),"connected",cadencePcc.i().toString());
        } else if (cadenceScan == null) {
            reportState("cadence",0,"stopped","");
        } else {
            startCadenceScan();
        }

    }

}
