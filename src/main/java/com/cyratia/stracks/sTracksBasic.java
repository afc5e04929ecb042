package com.cyratia.stracks;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyratia.share.chart.BarChartView;
import com.cyratia.share.chart.LineChartView;
import com.cyratia.widgets.DataView;

import java.io.File;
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
    int barChartMax, barRows, borderWidth, chartSourceFilter, cornerRadius, cycleState, dataBorder, dataMargin,
        dataRadius, defaultBorderWidth, defaultFieldBorder, displayMode, fieldBorder, fieldMargin, fieldRadius,
        gearIndex, selectedIndex, snrMax, viewMargin, viewRadius;
    int[] actionCodes, defaultPageTypes, fieldHeights, pageFieldCounts, pageTypes;
    boolean[] buttonChecked, defaultVisible, fieldVisible, pageEnabled, removable, trackVisible, viewEnabled;
    int[][] fieldIds;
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
    int appStyle, appTheme, autoLapDistance, autoLapMode, autoLapTime, brightness, defaultZone2Bpm, defaultZone3Bpm,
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

    // (end of pages, fields, formatting, units)

    // ---- declarations of methods written further down the chain

    // (end of declarations)
}
