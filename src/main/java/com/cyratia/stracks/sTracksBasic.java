package com.cyratia.stracks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.SensorEventListener;
import android.location.Location;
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

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.update.AssetHelper;
import app.update.PermissionHelper;
import app.update.UpdateController;
import dialogs.AlertDialogFragment;
import dialogs.ListPopup;
import dialogs.ProgressDialogBuilder;
import map.overlay.MapOverlay;
import map.view.MapView;
import net.TracksClient;
import srtm.Srtm3Tile;
import strava.StravaClient;
import strava.StravaHelper;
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
    String accountActiveText, accountLoginLabel, accountLogoutLabel, accountNoneText, addressHint, ageLabel,
        alarmLabel, alternateText, annotationText, antInfoText, antTitle, appStyleTitle, appThemeTitle, automaticText,
        barChartLabel, baroLabel, brightnessText, chartTitle, clientMessage, closeMessage, confirmText,
        correctAltitudeLabel, countdownText, currentItemLabel, dialogMessage, dialogTitle, displayIntervalText,
        distancePrefix, elapsedPrefix, elevationMapLabel, elevationShadingLabel, emptyInputText, equalShadingLabel,
        extraMapsLabel, filterTitle, firstModeLabel, homeCheckboxText, intervalLabel, kilometerTtsLocale, loadMessage,
        locationHint, lockedCloseMessage, mapMenuExtraText, mapSourceLabel, mapsText, maximizeLabel, meterTtsLocale,
        modeLabel, moveMessage, negativeLabel, neutralLabel, overlayWidthLabel, pausedMessage, powerLabelPrefix,
        resetDoneText, resetSubLabel, resumeLabel, secondModeLabel, sensorAltitudeLabel, serverTitle, settingsLabel1,
        settingsLabel10, settingsLabel11, settingsLabel2, settingsLabel3, settingsLabel4, settingsLabel5,
        settingsLabel6, settingsLabel7, settingsLabel8, settingsLabel9, startLabel, startSubLabel, startUpText,
        statRecordText, trackTitle, ttsLabel, ttsLocale, unitsText, userStopText, waitTitle, zone2Label, zone3Label;
    String[] eventItems, eventSubtitles, modeNames;
    String androidVersion, appVariant, buildTimeText, countryCode, deviceId, deviceModel, fileProviderAuthority,
        languageCode, packageName, revision, userAgent, versionName;
    long buildTime, diskFree, externalFreeBytes, externalTotalBytes, firstInstallTime, internalFreeBytes,
        internalTotalBytes, lastUpdateTime, startupTime;
    int permissionRequestCode, permissionStatus, previousVersion, restartFlag, startMode, targetSdk, versionCode;
    boolean backgroundLocationRequested, canInstallPackages, finishedByUser, isEmulator, upgraded;
    float appVersion, maxMemoryMb;
    Context appContext;
    PermissionHelper permissionHelper;
    sTracksActivity instance;
    int buttonHeight, buttonTextSize, headerHeight, hiddenNavHeight, multiWindowHeight, navBarHeight, pageHeight,
        realScreenHeight, screenHeight, screenMarginTop, screenWidth, statusBarHeight, titleHeight, windowHeight,
        windowWidth;
    float displayHeightDp, realScreenHeightDp, screenWidthDp;
    File courseGpsFile, coursesDir, coursesServerDir, coursesTrashDir, crashReportFile, crashReportLogFile,
        currentCourseFile, dataDir, exportDir, externalAppFilesDir, externalFilesDir, externalMapsDir,
        externalSdRootDir, extraMapFolder, filesDir, fotosDir, gpsDir, gpsFile, infoFile, logDir, logFile, logFileSave,
        mapFolder, mapsDir, programFolder, releaseNotesFile, sdRootDir, serviceLogFile, srtm3Dir, stateFile,
        tempTrackFile, tmpDir, trackFile, tracksDir, tracksServerDir, tracksTrashDir, waypointDir;
    String photoDir;
    Typeface dataTypeface, monoTypeface, robotoTypeface, textTypeface, valueTypeface;
    AssetHelper assetHelper;
    SensorEventListener sensorListener;
    StravaClient stravaClient;
    DataSource dataSource;
    ListPopup popupMenu;
    RadarStatus radar;
    StravaHelper stravaHelper;
    UpdateController updateController;
    TracksClient webClient;
    int firstScale, lineWidth, mapRotationMode, markerSize, maxTrackPoints, orientationMode, orientationOffsetZoom,
        overlayColor, overlayWidth, pointSize, routeColor, routeWidth, secondScale, selectedScale, simplifyBound,
        tempColor, trackColor;
    boolean drawCalibrationPoints, elevationShading, equalShading, excludeGMaps, mapMode, overlayVisible, showGrid,
        showOverlayPoints, showPois, useExternalMaps, useExtraMaps, weatherRequested;
    float compassBearing, compassHeading, orientationOffset, scaleFactor, simplifyEps, simplifyTolerance;
    Location currentLocation, defaultLocation, homePosition, lastKnownLocation, lastNetworkLocation;
    String mapServer, mapSourceName, mapType;
    MapOverlay overlay;
    LocationMarker locationMarker;
    MapView mapView;
    double routeDistance;
    WaypointLayer waypointLayer;
    View antSensorView, arrowPanel, arrowView, decorView, loadingView, lockIndicator, logoView, mainLayout,
        mapSourceButton, maxBottomView, maxIconView, maxLayout, maxMiddleView, maxTopView, normalBottomView,
        normalMiddleView, normalTopView, page5View, page6View, page7View, page8View, progressOverlay, rootView,
        sensorView;
    TextView aboutText, accountExpiryView, accountNameView, accountStatusView, attributionText, barChart1Subtitle,
        barChart1Title, barChart2Subtitle, barChart2Title, chartLabel, elevationTitle, gpsTotalLabel, gpsUsedLabel,
        headerText, heartrateTitle, statusText, stravaAccountView, stravaNameView, stravaVersionView, syncDateText,
        systemTotalLabel, systemUsedLabel, zoomText;
    ImageView aboutHeader, aboutIcon, attributionLink, compassIcon, extraImage, gpsIcon, locationIcon, modeIcon,
        orientationImage, saveIcon, signImage, toggleImage, trackIcon, waypointImage, zoomInIcon;
    LineChartView chartView, elevationChart, heartrateChart, powerChart, speedChart;
    Button accountActionButton, accountManageButton, helpButton, homeButton, infoButton, leftButton, middleButton,
        rightButton, stopTrackingButton, stravaInfoButton, syncButton;
    LinearLayout aboutLayout, barChartPage, elevationPage, headerLayout, heartratePage, mapContainer, powerPage,
        speedPage, topLayout;
    ImageButton lockButton, mapMenuButton, menuButton, modeButton, searchButton, weatherButton, zoomFitButton,
        zoomInButton, zoomOutButton;
    AlertDialogFragment activeDialog, openDialog, parentFragment, pendingDialog, popupDialog, settingsDialog;
    ProgressBar aboutProgress, progressBar, saveProgress;
    int currentPage, elevationSeries, selectedSeries;
    BarChartView gpsChart, systemChart;
    ButtonBar buttonBar;
    DataView compassView;
    CellClickHandler[][] fieldClicks;
    ProgressDialogBuilder progressDialog;
    boolean useAltLayout;
    int barChartMax, barRows, borderWidth, chartSourceFilter, cornerRadius, cycleState, defaultBorderWidth,
        displayMode, fieldMargin, gearIndex, selectedIndex, snrMax;
    int[] actionCodes, fieldHeights, pageFieldCounts;
    boolean[] buttonChecked, fieldVisible, removable;
    boolean editMode, useColorPicker;
    String[] buttonLabels;
    double altitude, altitudeOffset, altitudeRef, ascentSum, averageSpeed, avgCadence, avgHeart, avgPower, avgSpeedMs,
        balance, cadenceAvg, cadenceRunD, cadenceStart, cadenceSum, courseAscent, courseClimb, courseClimbLeft,
        courseClosestDistance, courseDistance, courseFilterDistance, courseLat, courseLength, courseLengthLeft,
        courseLon, courseRemainingAscent, courseRemainingDistance, courseTotalAscent, courseTotalDistance, crankTurns,
        descentSum, distanceOffset, energy, gradientAvg, gradientMax, heartBeats, heartRateSum, hrAvg, hrLap, hrMax,
        hrStart, hrSum, instantSpeed, lapDistance, lapSpeed, lapStartAscent, lapStartBeats, lapStartDist,
        lapStartEnergy, lapStartTurns, maxAltitude, maxElevation, maxSpeed, maxSpeedMs, minAccuracy, minElevation,
        pace, paceAvg, powerAvg, powerLast, powerStart, powerSum, pressureAvg, ratio, segmentDistance, speedKmh,
        speedMs, startAltitude, totalDist, totalDistance;
    long activeTime, breakThresholdMs, breakTime, countdownTotal, courseDuration, currentBreak, elapsedLap,
        lapStartTime, lapTime, lastPointTime, lastUpdateMs, minBreakTime, movingTimeMs, nowMs, pausedTime, pauseOffset,
        pauseThreshold, pauseTime, pendingMs, segmentMs, selectedTime, startTime, stoppedTime, stopTime, timerDuration,
        timerStart, totalTime, trackBeginTime, trackEndTime, trackStartTime;
    int altitudeSource, altitudeSourceType, calibrationCount, calibrationValue, currentLap, fixCount, gpsFixCount,
        gpsState, heartRateMax, indoorMode, lapCount, lapKilometers, lapMinutes, lapNumber, maxSatsUsed,
        maxSatsVisible, minHeartRate, minSatsVisible, pointCount, sampleCount, stepCount, tempInt, totalLaps,
        trackState;
    float ascentFilter, breakLimit, cadenceRun, calibrationDistance, grade, hrLast, maxCadence, maxHeartRateReserve,
        maxPower, maxRmssd, maxSensorValue, minHeartRateReserve, minPointDistance, minRmssd, pointMinDist, rateX,
        verticalSpeed;
    double[] altitudeDelta, altitudeGain, altitudeLoss, altitudeValues, fallAccum, lastTimes, refAltitude, riseAccum,
        smoothing;
    Location breakLocation, courseLocation, courseTargetLocation, currentFix, gpsFix, lastFix, lastLocation,
        previousFix, previousLocation, startFix, stopLocation;
    boolean importing, paused, recording, replaying, timerActive, trackActive, tracking, trackLoading;
    String altitudeStatus = "", courseName = "", trackFullName = "", trackName = "", trackShortName = "";
    TrackFile currentTrack;
    PointList pointList;
    Object trackRecorder;
    int artefacts, cadence, gpsMode, heartRate, hrvTime, hrvValue, power, satelliteCount, satelliteSystem, satsUsed,
        satsVisible, sensorHighValue, sensorLowValue, sensorMode, usedSatellites, visibleSatellites;
    float airPressure, heartRateReserve, hrvScore, lnRmssd, pnn50, pressureNn, rmssdValue, sdnn, sensorDistance,
        sensorSpeed, sensorValue, torque;
    double batteryLevel, headingCos, headingSin, pressure, seaLevelPressure;
    boolean gpsAvailable, hasFix, sensorOption;
    String pressureSource, speedStatus;
    String antPluginsVersion = "", antRadioVersion = "", antUsbVersion = "", btHrSensor = "", cadenceBattery = "", cadenceConnectedId = "", cadenceDeviceId = "", cadenceStatus = "", cadenceType = "", hrBattery = "", hrConnectedId = "", hrDeviceId = "", hrStatus = "", hrType = "", powerBattery = "", powerConnectedId = "", powerDeviceId = "", powerStatus = "", powerType = "", sensorDevice1 = "", sensorDevice2 = "", sensorDevice3 = "", sensorDevice4 = "", sensorName1 = "", sensorName2 = "", sensorName3 = "", sensorName4 = "", tempBattery = "", tempConnectedId = "", tempDeviceId = "", tempStatus = "", tempType = "";
    int antAvailable, antMode, antState, cadenceState, connectedDevices, hrState, newDeviceCount, powerState,
        tempState;
    List<String> cadenceDevices = new ArrayList<>();
    List<String> hrDevices = new ArrayList<>();
    List<String> powerDevices = new ArrayList<>();
    List<String> tempDevices = new ArrayList<>();
    int appStyle, appTheme, autoLapDistance, autoLapMode, autoLapTime, defaultZone2Bpm, defaultZone3Bpm,
        dialogStyle, dialogTheme, displayBrightness, interactionTimeout, interactionTimeoutMin, recordingMode,
        themeIndex, units, unitSystem, updateInterval, vo2Max, zone2Bpm, zone3Bpm;
    String defaultSoundKey = "", elevationRef = "", indoorTrackName = "", labelList1 = "", labelList2 = "", noValue = "", powerSource = "", speedSource = "", srtmTileName = "", statusMessage = "", waypointText = "";
    float accuracyFilter, age, defaultAscentFilter, defaultCalibrationDistance, gpsPauseTime, indoorSpeed,
        restHeartRate, thresholdHeartRate, thresholdScale;
    boolean alarmEnabled, autoStart, baroEnabled, correctAltitude, srtm3Enabled, useSensorAltitude;
    long accumulatedBreakMs, birthDateMillis, displayInterval, displayTimeoutMs, recordTime;
    double[] leftPowers, rightPowers;
    Date birthDate;
    Location homeLocation;
    String clientId = "", clientName = "", develUpdateHost = "", extraUrl = "", mainServer = "", mainServerKey = "", password = "", stravaAccessToken = "", stravaAccount = "", stravaAthlete = "", stravaRefreshToken = "", stravaToken = "", stravaUserName = "", updateHost = "", urlParameters = "", userName = "", waypointUrl = "", webServer = "";
    boolean autoLogin, developerUpdate, liveTracking;
    String[] mainServerKeys;
    long accountExpiry, stravaExpiresAt;
    int serverTimeout;
    boolean aboutPinned, aboutTouched, autoCloseEnabled, autoCloseLocked, automaticUnits, busy, finishing,
        gestureActive, headerHidden, headerPressed, helpMode, homeDefined, homeReset, inputLocked, keepAwake,
        layoutReady, loading, menuVisible, quietRestart, ready, showHelpIcons, showReleaseNotes,
        suppressPrompts, unitsOption;
    int volumeDownCount, volumeUpCount, waypointNumber;
    String autoSaveName = "", waypointName = "";
    long lastInteractionTime;

    // ---- service link, life cycle, settings, log, messages

    // (end of service link, life cycle, settings, log, messages)

    // ---- track statistics, sensor updates, sounds

    // (end of track statistics, sensor updates, sounds)

    // ---- pages, fields, formatting, units

    /** Hours and minutes of a duration, "h:mm". */
    String formatHourMinute(long ms) {
        long minutes = ms / 60000;
        return format("%d:%02d", minutes / 60, minutes % 60);
    }

    /** Hours, minutes and seconds of a duration, "h:mm:ss". */
    String formatHourMinuteSecond(long ms) {
        long seconds = ms / 1000;
        return format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Minutes and seconds of a duration, "mm:ss". */
    String formatMinuteSecond(long ms) {
        long seconds = ms / 1000;
        return format("%02d:%02d", seconds / 60, seconds % 60);
    }

    int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    float pxToDp(int px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /** The number in the text, or the given value when it does not parse. */
    int parseIntOr(CharSequence text, int value) {
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return value;
        }
    }

    float parseFloatOr(CharSequence text, float value) {
        try {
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
        if (scaleFactor >= 32.0f)
            overlay.setMaxPoints(simplifyBound);
    }

    void updateScaleBar() {
        if (mapView != null)
            mapView.postInvalidate();
    }

    /** Changes the text size of a button by the given number of sp. */
    void adjustTextSize(RadioButton button, int delta) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() + delta * scaledDensity);
    }

    /** Draws a grey border of the given width (dp) around a view, keeping its background colour. */
    void setViewBorder(View view, int width) {
        GradientDrawable border = new GradientDrawable();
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
        if (useExtraMaps && extraMapFolder != null)
            folder = extraMapFolder;
        mapView.setMapFolder(folder);
    }

    /** Fetches the SRTM3 elevation tiles around the current position from the elevation server. */
    void downloadTiles(boolean download) {
        Location location = currentLocation;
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
                String host = server.replace("xs:", "").replace("http://", "").replace("https://", "");
                int i = host.indexOf('/');
                if (i != -1)
                    host = host.substring(0, i);
                i = host.indexOf(':');
                if (i != -1)
                    host = host.substring(0, i);
                try {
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
