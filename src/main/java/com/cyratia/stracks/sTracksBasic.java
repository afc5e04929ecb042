package com.cyratia.stracks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Vibrator;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyratia.share.chart.BarChartView;
import com.cyratia.share.chart.LineChartView;
import com.cyratia.widgets.DataView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.update.AssetHelper;
import app.update.PermissionHelper;
import app.update.UpdateController;
import com.cyratia.service.DataService;

import dialogs.AlertDialogFragment;
import dialogs.ListPopup;
import dialogs.ProgressDialogBuilder;
import dialogs.StyledToast;
import map.overlay.MapOverlay;
import map.view.MapView;
import net.TracksClient;
import srtm.Srtm3Tile;
import strava.StravaClient;
import strava.StravaHelper;
import threading.BackgroundTask;
import track.TrackFile;

/**
 * The state of the main screen and the methods that the screen classes above it share: the link to DataService,
 * settings, sensor updates, formatting and messages.
 */
public abstract class sTracksBasic extends sTracksRoot {

    String aboutTitle, acousticSignalsTitle, addressTitle, adjustAltitudeText, allSettingsTitle,
        altitudeComputationTitle, appearanceTitle, ascentFilterTitle, ascentIntervalTitle,
        ascentLimitTitle, birthDateTitle, bodyHeightTitle, bodyWeightTitle, breakTitle, brightnessTitle, buttonsTitle,
        calibrationTitle, cancelText, cityTitle, closeAppText, colorsTitle, colorTitle,
        configurationTitle, configurePageTitle, courseFoundText, courseLostText, coursesTitle,
        dataFieldsTitle, dataLayoutTitle, dataPagesTitle, dataTitle, defaultText, defaultValuesText,
        descriptionTitle, dialogsTitle, discardTrackText, displayTitle, distanceIntervalTitle,
        distanceToLastPointTitle, elevationDataTitle, elevationProfileTitle, exitConfirmText, exitTitle,
        expertSettingsTitle, externalSdCardTitle, fieldsTitle, finishTrackText, gpsAvailableText,
        gpsLostText, gpsPositionsTitle, gpsStartText, gpsTitle, heartRateSensorTitle, helpPagesTitle,
        helpTitle, hrLimitTitle, imperialSystemTitle, intervalsTitle, languageTitle, lapTitle, lineWidthTitle,
        loadTrackTitle, lockDisplayTitle, loggedInAsText, loginTitle, logoutTitle, mapOptionsTitle, mapTitle,
        mapTypeTitle, maxHeartrateTitle, menuTitle, metricSystemTitle, movementDetectedText, neverRemindText,
        nextPageTitle, noGpsText, noneText, noRecordingText, notAvailableText, noticeTitle, notLoggedInText, offText,
        okText, passwordSentText, passwordTitle, permissionsTitle, pointSizeTitle, powerSensorTitle,
        pressVolumeDownHint, previousPageTitle, recordingBackgroundMsg, recordingContinuesMsg, recordingStartsNowText,
        recordingStoppedMsg, recordingTitle, recordingWithoutGpsTitle, resetText, resumeRecordingTitle,
        resumeTrackText, satellitesTitle, screenOffTitle, searchTitle, sensorsTitle, serverSettingsTitle,
        settingsTitle, signalsEnabledText, silentText, srtm3PointsTitle, startRecordingTitle,
        startTrackMovingText, storeWaypointText, streetTitle, temperatureTitle, textFontTitle, timeIntervalTitle,
        timeoutTitle, totalAscentTitle, totalDistanceTitle, tracksTitle, uploadTitle, useBarometerTitle,
        useElevationDataTitle, userDataTitle, userNameHint, userNameTitle, voiceOutputTitle, waitGpsText,
        waypointsTitle, waypointTitle;
    String ageLabel,
        alternateText, automaticText,
        clientMessage = "", countdownText, currentItemLabel, dialogMessage, elevationShadingLabel, equalShadingLabel,
        mapsText, maximizeLabel,
        modeLabel, overlayWidthLabel,
        statRecordText, unitsText, userStopText, zone2Label, zone3Label;
    String androidVersion, appVariant, buildTimeText, countryCode, deviceId, deviceModel, languageCode, packageName, revision, userAgent, versionName;
    long buildTime, diskFree, externalFreeBytes, externalTotalBytes, firstInstallTime, internalFreeBytes,
        internalTotalBytes, lastUpdateTime, startupTime;
    int permissionRequestCode, permissionStatus, previousVersion, restartFlag, startMode, targetSdk, versionCode;
    boolean backgroundLocationRequested, canInstallPackages, finishedByUser, isEmulator, upgraded;
    float appVersion, maxMemoryMb;
    Context appContext;
    PermissionHelper permissionHelper;
    sTracksActivity instance;
    int buttonHeight, buttonTextSize, hiddenNavHeight, multiWindowHeight, navBarHeight, pageHeight,
        realScreenHeight, screenHeight, screenMarginTop, screenWidth, statusBarHeight, titleHeight, windowHeight;
    float displayHeightDp, realScreenHeightDp, screenWidthDp;
    File coursesDir, coursesServerDir, coursesTrashDir, crashReportFile, crashReportLogFile,
        currentCourseFile, exportDir, externalAppFilesDir, externalFilesDir, externalMapsDir,
        externalSdRootDir, extraMapFolder, filesDir, fotosDir, gpsDir, gpsFile, infoFile, logDir, logFile, logFileSave,
        mapFolder, mapsDir, programFolder, releaseNotesFile, sdRootDir, serviceLogFile, srtm3Dir,
        tmpDir, tracksDir, tracksServerDir, tracksTrashDir, waypointDir;
    Typeface dataTypeface, monoTypeface, robotoTypeface, textTypeface, valueTypeface;
    AssetHelper assetHelper;
    StravaClient stravaClient;
    DataSource dataSource;
    ListPopup popupMenu;
    StravaHelper stravaHelper;
    UpdateController updateController;
    TracksClient webClient = new TracksClient(this, null, 0);  // only its host is set (the web server); nothing connects it
    int firstScale, maxTrackPoints, orientationMode, orientationOffsetZoom,
        secondScale, selectedScale, simplifyBound;
    boolean drawCalibrationPoints, elevationShading, equalShading, excludeGMaps, mapMode, overlayVisible, showGrid,
        showOverlayPoints, showPois, useExternalMaps, useExtraMaps, weatherRequested;
    float compassHeading, orientationOffset, scaleFactor, simplifyEps, simplifyTolerance;
    Location currentLocation, defaultLocation, homePosition, lastKnownLocation, lastNetworkLocation;
    String mapSourceName;
    MapOverlay overlay;
    MapView mapView;
    View loadingView, lockIndicator, mainLayout,
        maxBottomView, maxIconView, maxLayout, maxMiddleView, maxTopView, normalBottomView,
        normalMiddleView, normalTopView, rootView,
        sensorView;
    TextView aboutText, accountExpiryView, accountNameView, accountStatusView, attributionText, barChart1Subtitle,
        barChart1Title, barChart2Subtitle, barChart2Title, chartLabel, elevationTitle,
        headerText, heartrateTitle, stravaAccountView, stravaNameView, stravaVersionView,
        zoomText;
    ImageView aboutHeader, aboutIcon, attributionLink, extraImage,
        saveIcon, signImage, waypointImage;
    LineChartView chartView, elevationChart, heartrateChart, powerChart, speedChart;
    Button accountActionButton, accountManageButton, helpButton, homeButton, infoButton,
        stopTrackingButton, stravaInfoButton;
    LinearLayout aboutLayout, barChartPage, elevationPage, headerLayout, heartratePage, mapContainer, powerPage,
        speedPage, topLayout;
    ImageButton lockButton, mapMenuButton, menuButton, modeButton, searchButton, weatherButton, zoomFitButton,
        zoomInButton, zoomOutButton;
    AlertDialogFragment openDialog, parentFragment, pendingDialog, popupDialog, settingsDialog;
    ProgressBar aboutProgress, saveProgress;
    int currentPage, elevationSeries, selectedSeries;
    ButtonBar buttonBar;
    ImageButton mapHomeButton;
    TextView speedTitleView;
    ProgressBar busyView;
    WeatherFetchTask radar;
    DataView compassView;
    ProgressDialogBuilder progressDialog;
    boolean useAltLayout;
    int barRows, borderWidth, chartSourceFilter, cornerRadius, cycleState, defaultBorderWidth,
        displayMode, fieldMargin, selectedIndex;
    /**
     * The seventeen action codes equal their index, so spinner position 5 stands for action 5.
     */
    int[] actionCodes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, fieldHeights = new int[12];
    boolean[] buttonChecked = new boolean[11], removable = {true, true, true, true, true, true, true, true, true};
    boolean useColorPicker;
    double altitude, ascentSum, averageSpeed, avgCadence, avgHeart, avgPower, avgSpeedMs,
        cadenceAvg, cadenceSum, courseAscent, courseClimb,
        courseClosestDistance, courseDistance, courseFilterDistance, courseLat, courseLength,
        courseLon, courseRemainingAscent, courseRemainingDistance, crankTurns,
        descentSum, energy, gradientMax, gradientMin, heartBeats, heartRateSum, homeDistance, hrAvg, hrLap, hrMax,
        lapDistance, lapSpeed, lapStartAscent, lapStartBeats, lapStartDist,
        lapStartEnergy, lapStartTurns, maxAltitude, maxElevation, maxSpeed, maxSpeedMs, minAccuracy, minElevation,
        powerAvg, powerLast, powerSum, segmentDistance, speedKmh, srtm3Distance,
        speedMs, startAltitude, totalDistance;
    long activeTime, breakTime, countdownTotal, courseDuration, currentBreak, elapsedLap,
        lapStartTime, lapTime, lastPointTime, lastUpdateMs, movingTimeMs, nowMs, pausedTime,
        pauseThreshold, pauseTime, pendingMs, segmentMs, selectedTime, startTime, stoppedTime, stopTime, timerDuration,
        timerStart, totalTime, trackBeginTime, trackEndTime, trackStartTime;
    int altitudeSource, altitudeSourceType, calibrationCount, calibrationValue, currentLap, fixCount, gpsFixCount,
        gpsState, heartRateMax, indoorMode, lapCount, lapKilometers, lapMinutes, lapNumber, maxSatsUsed,
        maxSatsVisible, minHeartRate, minSatsVisible, pointCount, sampleCount, totalLaps,
        trackState;
    float ascentFilter, breakLimit, calibrationDistance, hrLast, maxCadence, maxHeartRateReserve,
        maxPower, maxRmssd, maxSensorValue, minHeartRateReserve, minPointDistance, minRmssd, pointMinDist;
    /**
     * Index 0 is gps, 1 srtm3 and 2 baro, as in updateSensorData. A refAltitude of -9999 means no
     * reference yet.
     */
    double[] altitudeDelta = new double[3], altitudeGain = new double[3], altitudeLoss = new double[3],
        fallAccum = new double[3], lastTimes = new double[3], refAltitude = {-9999, -9999, -9999},
        riseAccum = new double[3], smoothing = new double[3];
    Location breakLocation, courseLocation, courseTargetLocation, currentFix, gpsFix, lastFix, lastLocation,
        previousFix, previousLocation, startFix, stopLocation;
    boolean importing, paused, recording, replaying, timerActive, trackActive;
    String courseName = "", trackFullName = "", trackShortName = "";
    TrackFile currentTrack;
    Object trackRecorder;
    int artefacts, cadence, gpsMode, heartRate, hrvTime, hrvValue, power, satelliteCount, satelliteSystem, satsUsed,
        satsVisible, usedSatellites;
    float airPressure, heartRateReserve, hrvScore, lnRmssd, pnn50, pressureNn, rmssdValue, sdnn, sensorDistance,
        sensorSpeed, sensorValue, torque;
    double batteryLevel, headingCos, headingSin, pressure, seaLevelPressure;
    boolean gpsAvailable, hasFix;
    String antPluginsVersion, antRadioVersion, antUsbVersion, btHrSensor = "", cadenceBattery = "", cadenceConnectedId = null, cadenceDeviceId = "", cadenceStatus = "", hrBattery = "", hrConnectedId = null, hrDeviceId = "", hrStatus = "", powerBattery = "", powerConnectedId = null, powerDeviceId = "", powerStatus = "", tempBattery = "", tempConnectedId = "", tempDeviceId = "", tempStatus = "";
    int antAvailable = 1, cadenceState, connectedDevices, hrState, newDeviceCount, powerState,
        tempState;
    List<String> cadenceDevices = new ArrayList<>();
    List<String> hrDevices = new ArrayList<>();
    List<String> powerDevices = new ArrayList<>();
    List<String> tempDevices = new ArrayList<>();
    int appStyle, appTheme, autoLapDistance, autoLapMode, autoLapTime, defaultZone2Bpm, defaultZone3Bpm,
        displayBrightness, interactionTimeout, interactionTimeoutMin, recordingMode,
        unitSystem, zone2Bpm, zone3Bpm;
    String defaultSoundKey = "", elevationRef = "", indoorTrackName = "", labelList1 = "", labelList2 = "", noValue = "", srtmTileName = "", statusMessage = "", waypointText = "";
    float accuracyFilter, age, defaultAscentFilter, defaultCalibrationDistance, gpsPauseTime, indoorSpeed,
        thresholdScale;
    boolean alarmEnabled, autoStart, baroEnabled, correctAltitude, srtm3Enabled, useSensorAltitude;
    long accumulatedBreakMs, birthDateMillis, displayInterval, displayTimeoutMs, recordTime;
    String clientId = "", clientName = "", extraUrl = "", password = "", stravaAccount = "", stravaRefreshToken = "", stravaToken = "", stravaUserName = "", urlParameters = "", userName = "", waypointUrl = "";
    boolean developerUpdate, liveTracking;
    long accountExpiry, stravaExpiresAt;
    int serverTimeout;
    boolean aboutPinned, aboutTouched, autoCloseEnabled, autoCloseLocked, automaticUnits, busy, finishing,
        gestureActive, headerHidden, headerPressed, helpMode, homeDefined, homeReset, inputLocked, keepAwake,
        layoutReady, loading, menuVisible, quietRestart, showHelpIcons, showReleaseNotes,
        suppressPrompts, unitsOption;
    int volumeDownCount, volumeUpCount, waypointNumber;
    String autoSaveName = "", waypointName = "";
    long lastInteractionTime;

    // ---- service link, life cycle, settings, log, messages

    /** Hands a command to DataService: the service reads the extras cmd, param1 and param2. */
    public void sendServiceCommand(String cmd, String param1, String param2) {
        Intent intent = new Intent(this, DataService.class);
        intent.putExtra("cmd", cmd);
        // A null parameter is left out, so the service finds no extra rather than a null one.
        if (param1 != null) intent.putExtra("param1", param1);
        if (param2 != null) intent.putExtra("param2", param2);
        // From Android 8 on, startService throws IllegalStateException while the app is in the
        // background.
        startService(intent);
    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 8 on, the list holds only the app's own services, which is all this check
        // needs.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DataService.class.getName().equals(info.service.getClassName()))
                return true;
        }
        return false;
    }

    /** The service's broadcasts tick the timer (onTick) only while it is active. */
    void startTimer(boolean active) {
        // Only the flag changes; nothing is scheduled here.
        timerActive = active;
    }

    void runDelayed(int millis, Runnable runnable) {
        handler.postDelayed(runnable, millis);
    }

    void setAndroidVersion(String version) {
        androidVersion = version;
    }

    /** 1 when the app was started to open a file, 0 for a plain start. */
    int getStartMode() {
        // getData is set when the app was opened on a file or URI, e.g. from a file manager.
        return (getIntent() != null && getIntent().getData() != null) ? 1 : 0;
    }

    /** Writes the header line of each track in Tracks/ to the log. */
    void loadTrackHeaders() {
        File[] files = tracksDir.listFiles();
        // listFiles gives null when the folder is missing or cannot be read.
        if (files == null)
            return;
        // The count includes files that are not .trk.
        log("tracks: " + files.length);
        for (File file : files) {
            if (!file.getName().endsWith(".trk"))
                continue;
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // An empty file logs its name with "null".
                log(file.getName() + ": " + reader.readLine());
            } catch (IOException e) {
                log(e.toString());
            }
        }
    }

    /**
     * synchronized because background tasks and threads log too, e.g. the radar check and
     * checkServer.
     */
    public synchronized void log(String message) {
        if (logWriter == null)
            return;
        try {
            logWriter.write(message);
            logWriter.newLine();
            logWriter.flush();
        } catch (IOException e) {
            // After one failed write, logging stops for the rest of the run without a message.
            logWriter = null;
        }
    }

    public void writeLog(String message) {
        log(message);
    }

    void logPath(String name, File path) {
        log(name + " = " + (path == null ? "null" : path.getPath()));
    }

    long elapsedSinceStart() {
        return System.currentTimeMillis() - startupTime;
    }

    public int getDisplaySize() {
        // The longer side, whatever the orientation.
        return Math.max(screenWidth, screenHeight);
    }

    public File getHgtFolder() {
        return srtm3Dir;
    }

    public String getCurrentHgtTile() {
        return srtmTileName;
    }

    /** Reads the settings of "sTracksPrefsFile" (DataService reads the same keys). */
    void readConfig() {
        SharedPreferences prefs = getSharedPreferences("sTracksPrefsFile", 0);
        // A missing key keeps the current field value where that is the default. The user,
        // password and Strava fields fall back to empty.
        language = prefs.getString("language", language);
        serverHost = prefs.getString("server_host", serverHost);
        if (updateController != null) updateController.setUpdateHost(serverHost);  // updates come from the server host (file service 9668)
        elevationServer = prefs.getString("srtm3_url", elevationServer);
        userName = prefs.getString("user", "");
        password = prefs.getString("password", "");
        liveTracking = prefs.getBoolean("live_tracking", false);
        srtm3Enabled = prefs.getBoolean("use_srtm3_altitude", true);
        baroEnabled = prefs.getBoolean("use_barometer_altitude", true);
        autoLapMode = prefs.getInt("lap_auto_mode", 0);
        autoLapTime = prefs.getInt("lap_auto_time", 60);
        autoLapDistance = prefs.getInt("lap_auto_dist", 10);
        calibrationDistance = prefs.getFloat("srtm3_calibration_dist", 1.0f);
        accuracyFilter = prefs.getFloat("accuracy_filter", 50.0f);
        ascentFilter = prefs.getFloat("ascent_eps", 5.0f);
        minPointDistance = prefs.getFloat("point_mindist", 5.0f);
        // break_limit must stay a long in the file: writeConfig casts breakLimit to long, and
        // getLong on another type throws ClassCastException.
        breakLimit = prefs.getLong("break_limit", 10000);
        maxHeartRate = prefs.getInt("user_hrate_limit", maxHeartRate);
        for (int i = 0; i < 3; i++)
            powerZones[i] = prefs.getInt("ascent_limit" + i, defaultPowerZones[i]);
        hrDeviceId = prefs.getString("hrate_connect_name", "");
        powerDeviceId = prefs.getString("power_connect_name", "");
        cadenceDeviceId = prefs.getString("cadence_connect_name", "");
        tempDeviceId = prefs.getString("temp_connect_name", "");
        alarmEnabled = prefs.getBoolean("acoustic_signals_enabled", true);
        // The length of signalSoundKeys decides how many sound_uri keys are read and written.
        for (int i = 0; i < signalSoundKeys.length; i++)
            signalSoundKeys[i] = prefs.getString("sound_uri" + i, signalSoundKeys[i]);
        recordingMode = prefs.getInt("recording_mode", 0);
        appTheme = prefs.getInt("app_theme", AlertDialogFragment.defaultStyle);
        appStyle = prefs.getInt("app_style", appStyle);
        unitSystem = prefs.getInt("units", unitSystem);
        unitsOption = prefs.getBoolean("units_option", unitsOption);
        zone2Bpm = prefs.getInt("hrate_zone2", defaultZone2Bpm);
        zone3Bpm = prefs.getInt("hrate_zone3", defaultZone3Bpm);
        displayInterval = prefs.getLong("display_interval", displayInterval);
        displayBrightness = prefs.getInt("display_brightness", displayBrightness);
        interactionTimeout = prefs.getInt("interaction_timeout", interactionTimeout);
        autoStart = prefs.getBoolean("auto_start", autoStart);
        indoorSpeed = prefs.getFloat("indoor_speed", indoorSpeed);
        mapSource = prefs.getString("map_source", mapSource);
        lineWidth = prefs.getInt("line_width", lineWidth);
        overlayWidth = prefs.getInt("overlay_width", overlayWidth);
        pointSize = prefs.getInt("point_size", pointSize);
        elevationShading = prefs.getBoolean("elevation_shading", elevationShading);
        equalShading = prefs.getBoolean("equal_shading", equalShading);
        drawCalibrationPoints = prefs.getBoolean("calibration_points", drawCalibrationPoints);
        useExtraMaps = prefs.getBoolean("extra_maps", useExtraMaps);
        extraUrl = prefs.getString("extra_url", extraUrl);
        labelList1 = prefs.getString("track_labels1", labelList1);
        labelList2 = prefs.getString("track_labels2", labelList2);
        birthDateMillis = prefs.getLong("birth_date", birthDateMillis);
        weight = prefs.getFloat("weight", weight);
        height = prefs.getFloat("height", height);
        age = prefs.getFloat("age", age);
        homeDefined = prefs.getBoolean("home_defined", homeDefined);
        stravaToken = prefs.getString("strava_access_token", "");
        stravaRefreshToken = prefs.getString("strava_refresh_token", "");
        stravaExpiresAt = prefs.getLong("strava_expires_at", 0);
        stravaUserName = prefs.getString("strava_user_name", "");
        if (stravaClient != null) {  // the saved sign-in: the client refreshes the token when it expires
            stravaClient.setAccessToken(stravaToken);
            stravaClient.setRefreshToken(stravaRefreshToken);
            stravaClient.setExpiresAt(stravaExpiresAt);
        }
        // These are copied here as in refreshConfig and resetConfig, so the values in use match
        // the stored ones.
        displayTimeoutMs = displayInterval;
        interactionTimeoutMin = interactionTimeout;
    }

    /** Saves the settings, now (commit) or in the background (apply), and hands them to DataService. */
    void writeConfig(boolean now) {
        // Each key here must match readConfig in name and type; a type change makes the typed
        // getter there throw.
        SharedPreferences.Editor editor = getSharedPreferences("sTracksPrefsFile", 0).edit();
        editor.putString("language", language);
        editor.putString("server_host", serverHost);
        editor.putString("srtm3_url", elevationServer);
        editor.putString("user", userName);
        editor.putString("password", password);
        editor.putBoolean("live_tracking", liveTracking);
        editor.putBoolean("use_srtm3_altitude", srtm3Enabled);
        editor.putBoolean("use_barometer_altitude", baroEnabled);
        editor.putInt("lap_auto_mode", autoLapMode);
        editor.putInt("lap_auto_time", autoLapTime);
        editor.putInt("lap_auto_dist", autoLapDistance);
        editor.putFloat("srtm3_calibration_dist", calibrationDistance);
        editor.putFloat("accuracy_filter", accuracyFilter);
        editor.putFloat("ascent_eps", ascentFilter);
        editor.putFloat("point_mindist", minPointDistance);
        editor.putLong("break_limit", (long) breakLimit);
        editor.putInt("user_hrate_limit", maxHeartRate);
        for (int i = 0; i < 3; i++)
            editor.putInt("ascent_limit" + i, powerZones[i]);
        editor.putString("hrate_connect_name", hrDeviceId);
        editor.putString("power_connect_name", powerDeviceId);
        editor.putString("cadence_connect_name", cadenceDeviceId);
        editor.putString("temp_connect_name", tempDeviceId);
        editor.putBoolean("acoustic_signals_enabled", alarmEnabled);
        for (int i = 0; i < signalSoundKeys.length; i++)
            editor.putString("sound_uri" + i, signalSoundKeys[i]);
        editor.putInt("recording_mode", recordingMode);
        editor.putInt("app_theme", appTheme);
        editor.putInt("app_style", appStyle);
        editor.putInt("units", unitSystem);
        editor.putBoolean("units_option", unitsOption);
        editor.putInt("hrate_zone2", zone2Bpm);
        editor.putInt("hrate_zone3", zone3Bpm);
        editor.putLong("display_interval", displayInterval);
        editor.putInt("display_brightness", displayBrightness);
        editor.putInt("interaction_timeout", interactionTimeout);
        editor.putBoolean("auto_start", autoStart);
        editor.putFloat("indoor_speed", indoorSpeed);
        editor.putString("map_source", mapSource);
        editor.putInt("line_width", lineWidth);
        editor.putInt("overlay_width", overlayWidth);
        editor.putInt("point_size", pointSize);
        editor.putBoolean("elevation_shading", elevationShading);
        editor.putBoolean("equal_shading", equalShading);
        editor.putBoolean("calibration_points", drawCalibrationPoints);
        editor.putBoolean("extra_maps", useExtraMaps);
        editor.putString("extra_url", extraUrl);
        editor.putString("track_labels1", labelList1);
        editor.putString("track_labels2", labelList2);
        editor.putLong("birth_date", birthDateMillis);
        editor.putFloat("weight", weight);
        editor.putFloat("height", height);
        editor.putFloat("age", age);
        editor.putBoolean("home_defined", homeDefined);
        editor.putString("strava_access_token", stravaToken);
        editor.putString("strava_refresh_token", stravaRefreshToken);
        editor.putLong("strava_expires_at", stravaExpiresAt);
        editor.putString("strava_user_name", stravaUserName);
        // commit writes before returning; apply returns at once and writes later.
        if (now)
            editor.commit();
        else
            editor.apply();
        // The service gets the values in the command itself, even before apply has reached the
        // disk.
        notifyConfigChanged();
    }

    /** Tells DataService the settings it reads: "update_config key=value;key=value...". */
    void notifyConfigChanged() {
        // The password and Strava tokens are not part of the command. The zones go as one
        // space-separated value, e.g. ascent_limits=150 200 250.
        String config = "user=" + userName + ";language=" + language + ";live_tracking=" + liveTracking
                + ";acoustic_signals_enabled=" + alarmEnabled + ";server_host=" + serverHost
                + ";srtm3_url=" + elevationServer + ";use_srtm3_altitude=" + srtm3Enabled
                + ";use_barometer_altitude=" + baroEnabled + ";accuracy_filter=" + accuracyFilter
                + ";ascent_eps=" + ascentFilter + ";srtm3_calibration_dist=" + calibrationDistance
                + ";point_mindist=" + minPointDistance + ";break_limit=" + (long) breakLimit
                + ";user_hrate_limit=" + maxHeartRate
                + ";ascent_limits=" + powerZones[0] + " " + powerZones[1] + " " + powerZones[2];
        for (int i = 0; i < signalSoundKeys.length; i++)
            config += ";sound_uri" + i + "=" + signalSoundKeys[i];
        sendServiceCommand("update_config", config, null);
    }

    /** Shows the settings again: the button captions, the pages and the header. */
    void refreshConfig() {
        displayTimeoutMs = displayInterval;
        interactionTimeoutMin = interactionTimeout;
        updateButtons();
        updatePageView();
        updateHeaderText();
    }

    /** Takes over the display settings of the display dialog: time-outs count from now. */
    void resetConfig() {
        displayTimeoutMs = displayInterval;
        interactionTimeoutMin = interactionTimeout;
        // Unlike refreshConfig, this also starts the interaction time-out again from now.
        lastInteractionTime = System.currentTimeMillis();
    }

    /** Back to the default units: metric, or miles where the country is the US. */
    void resetConfig(int units) {
        // countryCode must not be null; "US" gets 1 whatever units says.
        unitSystem = countryCode.equalsIgnoreCase("US") ? 1 : units;
        unitsOption = false;
    }

    /** Back to the default start and stop options: no auto-start, no auto lap. */
    void resetStopOptions() {
        autoStart = false;
        autoLapMode = 0;
        // The same 60 and 10 that readConfig uses when the keys are missing.
        autoLapTime = 60;
        autoLapDistance = 10;
    }

    /** Back to the default button actions, kept by the layout. */
    void resetClearOptions() {
        // defaultButtonActions must be at least as long as buttonActions.
        System.arraycopy(defaultButtonActions, 0, buttonActions, 0, buttonActions.length);
        saveLayout();
    }

    void resetAcousticSignals() {
        // strings8 and strings9 must be at least as long as the arrays they fill.
        System.arraycopy(strings8, 0, signalSoundKeys, 0, signalSoundKeys.length);
        System.arraycopy(strings9, 0, signalSounds, 0, signalSounds.length);
        alarmEnabled = true;
    }

    /** Shows the settings that change the screen: language and units on the data pages, laid out again. */
    void applySettings() {
        setLanguage(language);
        initLayout();
    }

    /** A changed button action: the buttons show it and the layout keeps it. */
    void applyButtonActions() {
        updateButtons();
        saveLayout();
    }

    /** The app style chosen in the appearance dialog, for the views made from now on. */
    void applyTheme() {
        // appStyle indexes themeResIds; a value outside that array throws.
        setTheme(AlertDialogFragment.themeResIds[appStyle]);
    }

    /** After a change of language: the pager titles, pages, buttons and header show the new texts. */
    void refresh() {
        // Before the layout is built there is no pager to refresh.
        if (!layoutReady)
            return;
        viewPager.getAdapter().notifyDataSetChanged();
        updateButtons();
        updatePageView();
        updateHeaderText();
    }

    /**
     * Needs the VIBRATE permission, otherwise Android throws SecurityException.
     */
    void vibrate(int millis) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
    }

    /** Shows a short message at the bottom of the screen. */
    public void showInfo(final String message) {
        // runOnUiThread lets background tasks call this, as uploadTrack does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new StyledToast(sTracksBasic.this, message, R.drawable.tv_back_white1).show();
            }
        });
    }

    public void showAlert(String message) {
        showAlert(appName, message);
    }

    /** A message with a title and an OK button. */
    public void showAlert(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogFragment alert = new AlertDialogFragment(sTracksBasic.this, title);
                alert.setMessage(message);
                alert.setNeutralButton(okText, null);
                alert.displayDialog();
            }
        });
    }

    /** A message with a title that closes by itself after the given milliseconds (either sign); 0 keeps it open. */
    void postTimedMessage(final String title, final String message, final long millis) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialogFragment alert = new AlertDialogFragment(sTracksBasic.this, title);
                alert.setMessage(message);
                alert.setNeutralButton(okText, null);
                alert.displayDialog();
                if (millis != 0)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alert.dismiss();
                        }
                    }, Math.abs(millis));
            }
        });
    }

    // (end of service link, life cycle, settings, log, messages)

    // ---- track statistics, sensor updates, sounds

    // totalDistance at the last updateTime, which tells moving time from a break.
    double lastTimeDist;

    /**
     * Takes one position with the altitudes of the three sources (gps, srtm3, baro; -9999 = none), the distance to
     * the srtm3 grid point, a second distance (home or previous point), the speed in m/s and the heading. Called for
     * each point of the service broadcast, of a replayed .gps file and of an imported track. While recording, the
     * track distance and the ascent and descent of each source are counted here.
     */
    public void updateSensorData(Location loc, double gpsAlt, double srtm3Alt, double baroAlt, double srtm3Dist,
                                 double distance, double speed, double heading) {
        // previousLocation is the fix before this one (the callers measure from it before the call).
        previousLocation = currentLocation;
        currentLocation = loc;
        gpsFix = loc;
        lastFix = loc;
        hasFix = true;
        fixCount++;
        gpsFixCount++;

        // rawValues keeps the values as they came in, -9999 included.
        altitudes[0] = rawValues[0] = gpsAlt;
        altitudes[1] = rawValues[1] = srtm3Alt;
        altitudes[2] = rawValues[2] = baroAlt;
        srtm3Distance = srtm3Dist;

        // the source getAltitude takes: 2 baro, 1 srtm3, 0 gps
        if (flagFive && baroAlt != -9999)
            altitudeSourceType = 2;
        else if (flagFour && srtm3Alt != -9999)
            altitudeSourceType = 1;
        else
            altitudeSourceType = 0;
        altitude = getAltitude();

        speedMs = speed;

        if (recording) {
            // The first recorded point only sets the start, so it adds no distance.
            if (lastLocation == null)
                lastLocation = loc;

            // Points closer than pointMinDist to the last counted one add no distance.
            double d = loc.distanceTo(lastLocation);
            // With pointMinDist 5, two 3 m steps count once as 6 m, since lastLocation stays at
            // the last counted point. d > 0 skips repeated positions even when pointMinDist is 0.
            if (d > 0 && d >= pointMinDist) {
                totalDistance += d;
                lastLocation = loc;
                // During a replay no timer tick draws the track, so the points go onto the map here.
                if (replaying && overlay != null)
                    overlay.addRoutePoint(loc);
            }

            // A change counts as ascent or descent once it reaches ascentFilter from the reference altitude.
            for (int i = 0; i < 3; i++) {
                double alt = altitudes[i];
                if (alt == -9999)
                    continue;
                // The first valid altitude only sets the reference.
                if (refAltitude[i] == -9999)
                    refAltitude[i] = alt;
                altitudeDelta[i] = alt - refAltitude[i];
                // With ascentFilter 5 and reference 100, 104 adds nothing; 106 adds 6 and becomes
                // the new reference.
                if (altitudeDelta[i] >= ascentFilter) {
                    altitudeGain[i] += altitudeDelta[i];
                    refAltitude[i] = alt;
                } else if (-altitudeDelta[i] >= ascentFilter) {
                    // altitudeLoss grows as a positive sum.
                    altitudeLoss[i] -= altitudeDelta[i];
                    refAltitude[i] = alt;
                }
                if (replaying)
                    elevationChart.addPoint(i, totalDistance / 1000.0, alt);
            }
            // These follow the source chosen for this point, which can change from one point to
            // the next.
            ascentSum = altitudeGain[altitudeSourceType];
            descentSum = altitudeLoss[altitudeSourceType];

            if (speed > maxSpeed)
                maxSpeed = speed;
            if (altitude != -9999 && altitude > maxAltitude)
                maxAltitude = altitude;
            // The gradient comes from smoothing, which the timer sets, not from this point.
            if (getGradient() > gradientMax)
                gradientMax = getGradient();
            if (getGradient() < gradientMin)
                gradientMin = getGradient();
            sampleCount++;
        }

        // This is also called when not recording; nothing is counted then, but the shown values
        // are refreshed.
        updateTime(loc.getTime());
    }

    /**
     * Counts the time up to this point: moving time into totalTime, time without progress into currentBreak, which
     * becomes break time once it reaches breakLimit. Also refreshes the lap figures and the values the data pages
     * show. The same time twice counts nothing.
     */
    public void updateTime(long time) {
        // The first point of a recording sets the baseline and counts no time.
        if (recording && lastPointTime == 0) {
            lastPointTime = time;
            lastTimeDist = totalDistance;
        }

        long dt = time - lastPointTime;
        // An earlier time is ignored as well and leaves lastPointTime as it was.
        if (recording && dt > 0) {
            // The first span after a stop and a span without progress are break time.
            if (lastPointTime == stopTime || totalDistance == lastTimeDist) {
                currentBreak += dt;
            } else {
                // A shorter break joins this span: its time and its beats, turns and energy count together.
                if (currentBreak >= breakLimit)
                    breakTime += currentBreak;
                else
                    dt += currentBreak;
                currentBreak = 0;
                totalTime += dt;

                // bpm times ms over 60000 gives beats, e.g. 120 bpm for 30000 ms adds 60. Watts
                // times ms over 1000 gives joules.
                heartBeats += heartRate * dt / 60000.0;
                crankTurns += cadence * dt / 60000.0;
                energy += power * dt / 1000.0;
            }
            lastTimeDist = totalDistance;
            lastPointTime = time;
        }

        updateLapData();

        activeTime = totalTime;
        pausedTime = currentBreak;
        stoppedTime = breakTime;
        // Metres per millisecond times 1000 is m/s: 5000 m in 1200000 ms gives about 4.17 m/s.
        averageSpeed = (totalTime > 0) ? totalDistance * 1000.0 / totalTime : 0;
        hrLast = heartRate;
        hrMax = heartRateMax;
        // This turns beats back into bpm over the moving time; powerAvg below turns joules into
        // watts the same way.
        hrAvg = (totalTime > 0) ? heartBeats * 60000.0 / totalTime : 0;
        powerLast = power;
        powerAvg = (totalTime > 0) ? energy * 1000.0 / totalTime : 0;
        cadenceAvg = (totalTime > 0) ? crankTurns * 60000.0 / totalTime : 0;
    }

    /**
     * The figures of the running lap, counted from the lap start values that addLap sets.
     */
    public void updateLapData() {
        lapNumber = lapCount + 1;
        elapsedLap = totalTime - lapStartTime;
        lapDistance = totalDistance - lapStartDist;
        // Same unit as averageSpeed, m/s.
        lapSpeed = (elapsedLap > 0) ? lapDistance * 1000.0 / elapsedLap : 0;
        hrLap = (elapsedLap > 0) ? (heartBeats - lapStartBeats) * 60000.0 / elapsedLap : 0;
    }

    /**
     * Refreshes the shown values without advancing the time and redraws the page on the UI thread (the callers
     * also run on the replay thread).
     */
    public void updateDisplay() {
        // With the last point's own time dt is 0, so nothing is added.
        updateTime(lastPointTime);
        handler.post(new Runnable() {
            public void run() {
                updatePageView();
            }
        });
    }

    /**
     * Brings the timer (sTracksTimer.onTick) in line with the track: a new track starts its counts again, a start
     * sets the begin time.
     */
    @Override
    void updateTimer() {
        // Set even when not recording.
        timerActive = true;

        if (recording) {
            // The begin time is set once, at the first tick while recording.
            if (trackBeginTime == 0)
                trackBeginTime = System.currentTimeMillis();
            return;
        }

        // beginTrack: a track without any counted time
        if (trackActive && totalTime == 0 && lastPointTime == 0) {
            trackBeginTime = 0;
            pointCount = 0;
            totalDistance = segmentDistance = 0;
            movingTimeMs = pendingMs = accumulatedBreakMs = 0;
            avgSpeedMs = maxSpeedMs = 0;
            heartRateSum = cadenceSum = powerSum = 0;
            avgHeart = avgCadence = avgPower = 0;
            minHeartRate = 0;
            gradientMax = gradientMin = 0;
            // The extremes start beyond any real height, so the first altitude sets both.
            maxElevation = -9999;
            minElevation = 9999;
            currentFix = previousFix = startFix = null;
            for (int n = 0; n < 3; n++) {
                lastValues[n] = -9999;
                lastTimes[n] = riseAccum[n] = fallAccum[n] = smoothing[n] = 0;
            }
        }
    }

    /** The ascent of the selected altitude source. */
    public double getAscent() {
        return altitudeGain[altitudeSourceType];
    }

    /** The gradient (rise per metre) of the selected altitude source, as the timer smooths it. */
    public double getGradient() {
        return smoothing[altitudeSourceType];
    }

    /** The current speed in m/s. */
    public float getCurrentSpeed() {
        return (float) speedMs;
    }

    /**
     * Mode 0: no track; otherwise a track, indoor (1: distance from the set speed) when the gps is off, else 2. The
     * timer asks no interaction questions during a track.
     */
    public void setTrackMode(int mode) {
        if (mode == 0)
            trackState = 0;
        else if (gpsMode == 1)
            trackState = 1;
        else
            trackState = 2;
        indoorMode = (trackState == 1) ? 1 : 0;
        // In indoor mode the speed comes from the indoor speed setting.
        if (trackState == 1)
            speedKmh = indoorSpeed;
        // Posted so that setTrackMode can be called from any thread.
        handler.post(new Runnable() {
            public void run() {
                updateButtons();
            }
        });
    }

    /** The end of a replay that is not resumed: the loaded track is shown. */
    public void finishLoading() {
        replaying = false;
        updateDisplay();
    }

    /**
     * Sends a track file to the sTracks server (port 9667) on its own thread; needs a user name.
     */
    public void uploadTrack(int action, File file) {
        log("upload_track: action = " + action + " file = " + file.getPath());
        // An empty user name means not logged in; readConfig falls back to "".
        if (userName.equals("")) {
            showAlert(uploadTitle, notLoggedInText);
            return;
        }

        // The client is set up on the calling thread; only connect and upload run in the
        // background.
        final TracksClient client = new ClientLogger(this, this, null, appVersion);
        client.setHost(serverHost);
        client.setPort(9667);
        client.setTimeout(serverTimeout);
        client.setUsername(userName);
        client.setPassword(password);

        final File trk_file = file;
        new BackgroundTask() {
            @Override
            public void doInBackground() {
                // A non-zero connect result is a failure; putTracks is only tried after a good
                // connect.
                if (client.connect() != 0 || !client.putTracks(new File[] {trk_file})) {
                    showAlert("Upload Track: " + client.getLastReply());
                    return;
                }
                showInfo(trk_file.getName() + " uploaded.");
            }
        }.execute();
    }

    /** The action of the button at this index. */
    public int buttonType(int index) {
        return buttonActions[index];
    }

    public void repaint() {
        updateButtons();
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    /**
     * Plays the sound set for one of the 16 events of alarmNames (signalSoundKeys); a replay plays none unless
     * forced.
     */
    void playSound(int event, boolean force) {
        if (replaying && !force)
            return;
        // event must be a valid index of signalSoundKeys.
        String sound = signalSoundKeys[event];
        // "tts" speaks the event name, as the sound settings page does for its test.
        if (sound.equals("tts"))
            sound = "tts:" + alarmNames[event];
        playSoundName(sound, force);
    }

    /**
     * Has DataService play a sound key ("beep", "ecg", "cowbell" ...), a "tts:text" or a sound uri; only with the
     * acoustic signals enabled unless forced.
     */
    void playSoundName(String sound, boolean force) {
        if (!force && !alarmEnabled)
            return;
        // "silent" plays nothing, even when forced.
        if (sound.equals("silent"))
            return;
        sendServiceCommand("sound", sound, null);
    }

    // (end of track statistics, sensor updates, sounds)

    // ---- pages, fields, formatting, units

    /** Hours and minutes of a duration, "hh:mm" (a data field takes two digits before the colon). */
    String formatHourMinute(long ms) {
        long minutes = ms / 60000;
        // 3723000 ms is 62 minutes, "01:02". Past 99 hours the hours take more digits.
        return format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Hours, minutes and seconds of a duration, "hh:mm:ss". */
    String formatHourMinuteSecond(long ms) {
        long seconds = ms / 1000;
        // 3723000 ms gives "01:02:03".
        return format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Minutes and seconds of a duration, "mm:ss". */
    String formatMinuteSecond(long ms) {
        long seconds = ms / 1000;
        // Minutes are not wrapped into hours: 3723000 ms gives "62:03".
        return format("%02d:%02d", seconds / 60, seconds % 60);
    }

    int dpToPx(float dp) {
        // Adding 0.5 rounds positive values: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    float pxToDp(int px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /** The number in the text, or the given value when it does not parse. */
    int parseIntOr(CharSequence text, int value) {
        try {
            // Surrounding blanks are allowed; "4.2" gives the fallback.
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return value;
        }
    }

    float parseFloatOr(CharSequence text, float value) {
        try {
            // A decimal comma is accepted: "72,5" reads as 72.5.
            return Float.parseFloat(text.toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** The number in the text, 0 when it does not parse. */
    double parseFloatValue(CharSequence text) {
        try {
            return Double.parseDouble(text.toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Puts the stored background colours on every page that has a view. */
    void restoreColors() {
        for (int i = 0; i < pageViews.length; i++) {
            if (pageViews[i] != null)
                applyPageColors(i, null, -1);
        }
    }

    /** Fills the data fields of every built page. */
    void setFields() {
        for (int i = 0; i < pageViews.length; i++) {
            // The loop runs over pageViews.length, so pageLayouts must be at least that long.
            if (pageLayouts[i] != null)
                fillPageFields(i);
        }
    }

    /** Rebuilds a page after its margin, radius or border changed. */
    void updateView(int page) {
        if (pageViews[page] != null)
            buildPage(page);
    }

    /** Rebuilds all pages and shows them again, e.g. after the settings were reset. */
    void initLayout() {
        for (int i = 0; i < pageViews.length; i++) {
            if (pageViews[i] != null)
                buildPage(i);
        }
        updateButtons();
        showPages();
    }

    /** The chosen scale becomes the map's scale factor; at 32 or more the overlay keeps only simplifyBound points. */
    void applyScale() {
        scaleFactor = selectedScale;
        // Below 32 the overlay's point limit is left as it was.
        if (scaleFactor >= 32.0f)
            overlay.setMaxPoints(simplifyBound);
    }

    void updateScaleBar() {
        // postInvalidate may be called from any thread.
        if (mapView != null)
            mapView.postInvalidate();
    }

    /** Changes the text size of a button by the given number of sp. */
    void adjustTextSize(RadioButton button, int delta) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // getTextSize is in pixels, so the sp delta is scaled: +2 sp at scaledDensity 3 adds 6 px.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() + delta * scaledDensity);
    }

    /** Draws a grey border of the given width (dp) around a view, keeping its background colour. */
    void setViewBorder(View view, int width) {
        GradientDrawable border = new GradientDrawable();
        // Any other background is replaced by a border with no fill.
        if (view.getBackground() instanceof ColorDrawable)
            border.setColor(((ColorDrawable) view.getBackground()).getColor());
        border.setStroke(dpToPx(width), Color.GRAY);
        view.setBackground(border);
    }

    void setViewPadding(View view, int padding) {
        int px = dpToPx(padding);
        view.setPadding(px, px, px, px);
    }

    /** Loads the map tiles again from the map folder in use. */
    void reloadMaps() {
        File folder = mapFolder;
        // Extra maps need both the setting and a folder; otherwise the normal map folder is used.
        if (useExtraMaps && extraMapFolder != null)
            folder = extraMapFolder;
        mapView.setMapFolder(folder);
    }

    /** Fetches the SRTM3 elevation tiles around the current position from the elevation server. */
    void downloadTiles(boolean download) {
        Location location = currentLocation;
        // Falls back to the last known location and then to the default location.
        if (location == null)
            location = lastKnownLocation;
        if (location == null)
            location = defaultLocation;
        log("download srtm3 tiles: " + elevationServer);
        Srtm3Tile tile = new Srtm3Tile(srtm3Dir, null, elevationServer) {
        };
        tile.setDownloadEnabled(download);
        tile.getElevation(location);
    }

    /** Shows the Strava login state in the account view. */
    void refreshStravaAccount() {
        if (stravaNameView == null)
            return;
        // An empty token means logged out; readConfig falls back to "".
        if (stravaToken.equals("")) {
            stravaNameView.setText(notLoggedInText);
            stravaAccountView.setText("");
            stravaInfoButton.setText(loginTitle);
        } else {
            stravaNameView.setText(loggedInAsText);
            stravaAccountView.setText(stravaUserName);
            stravaInfoButton.setText(logoutTitle);
        }
    }

    void restartScanning() {
        sendServiceCommand("ant_restart", "", null);
    }

    void showAntUnavailable() {
        showInfo("ANT+  " + notAvailableText);
    }

    /** Brightness 0 is the system brightness, 1 to 100 a percentage. */
    void applyBrightness(int value) {
        displayBrightness = value;
        setWindowBrightness(getWindow(), value);
    }

    void setWindowBrightness(Window window, int value) {
        WindowManager.LayoutParams params = window.getAttributes();
        // A value of 50 becomes 0.5f, half of full brightness.
        if (value == 0)
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        else
            params.screenBrightness = value / 100.0f;
        window.setAttributes(params);
    }

    /** The volume keys change the volume of the signals and the voice output. */
    void initVolume() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /** Looks the host of a server address up on a background thread and tells when it cannot be reached. */
    void checkServer(final String server) {
        log("check server: " + server);
        new Thread(new Runnable() {
            public void run() {
                // Strips the scheme, any path and any port, so only the host name is looked up.
                String host = server.replace("xs:", "").replace("http://", "").replace("https://", "");
                int i = host.indexOf('/');
                if (i != -1)
                    host = host.substring(0, i);
                i = host.indexOf(':');
                if (i != -1)
                    host = host.substring(0, i);
                try {
                    // This is only a name lookup, with no connection to the server. It needs its
                    // own thread because network calls are not allowed on the main thread.
                    InetAddress.getByName(host);
                    log("server ok: " + host);
                } catch (Exception e) {
                    final String message = host + ":  " + notAvailableText;
                    log(message);
                    handler.post(new Runnable() {
                        public void run() {
                            showInfo(message);
                        }
                    });
                }
            }
        }).start();
    }

    // (end of pages, fields, formatting, units)

    // ---- declarations of methods written further down the chain
    abstract void fillPageFields(int page);
    abstract void updateHeaderText();

    // (end of declarations)
}
