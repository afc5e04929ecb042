package com.cyratia.stracks;

import app.graphics.util.GraphicsUtils;

/**
 * Supplies the language-dependent strings for the app; fields and arrays written here are declared
 * in the superclass chain.
 */
public abstract class sTracksLanguage extends sTracksTrack {
	
	@Override
	public void setLanguage(String value) {
		language = value;

		// special labels
		defaultRoadGroup = "Road@MTB@null";
		defaultHomeGroup = "Home@null";
		defaultTrainingGroup = "Training@Marathon@null";

		// equals is case sensitive, so "deutsch" or "German" get the English labels.
		if (language.equals("Deutsch")) {
			// Indices are not written in ascending order; each index must be assigned in both
			// branches, otherwise a switch of language leaves the previous language's text in that
			// slot.
			labels[0] = "Leer"; 
			labels[1] = "Distanz";
			labels[2] = "Zeit";
			labels[3] = "Pausen";
			labels[4] = "Uhrzeit";
			labels[5] = "Datum";
			labels[6] = "Geschwindigkeit";
			// Average labels are built through prefixLabel so they carry the diameter sign in
			// front, e.g. "Geschwindigkeit" becomes the HTML form of "&Oslash; - Geschwindigkeit".
			labels[7] = prefixLabel("Geschwindigkeit");
			labels[8] = "Max-Geschwindigkeit";
			labels[9] = "Meereshöhe";
			labels[10] = "Aufstieg";
			labels[11] = "Abstieg";
			labels[12] = "Steigung";
			labels[13] = "Max-Steigung";
			labels[14] = "Min-Steigung";
			labels[15] = "Breitengrad";
			labels[16] = "Längengrad";
			labels[17] = "Genauigkeit";
			labels[18] = "Luftdruck";
			labels[19] = "Luftdruck NN";
			labels[20] = "Richtung";
			labels[21] = "Kompass";
			labels[22] = "Herzfrequenz";
			labels[46] = "HR RR-Interval";
			labels[47] = "HRV SDNN";
			labels[48] = "HRV RMSSD";
			labels[49] = "HRV LN(RMSSD)";
			labels[50] = "HRV PNN50";
			labels[51] = "HRV Score";
			labels[52] = "HRV Zeitinterval";
			labels[53] = "HRV Artefakte";
			labels[23] = "Min-Herzfrequenz";
			labels[24] = "Max-Herzfrequenz";
			labels[25] = prefixLabel("Herzfrequenz");
			labels[44] = "Herzfrequenz %";
			labels[26] = "Akku";
			labels[27] = "Home-Distanz";
			labels[28] = "Höhenunterschied";
			labels[29] = "Drehmoment";
			labels[30] = "Leistung";
			labels[31] = prefixLabel("Leistung");
			labels[32] = "Max-Leistung";
			labels[61] = "Wheel-Speed";
			labels[62] = "Wheel-Distanz";
			labels[33] = "Trittfrequenz";
			labels[34] = prefixLabel("Trittfrequenz");
			labels[35] = "Max-Trittfrequenz";
			labels[36] = "Lap-Zeit";
			labels[37] = "Lap-Distanz";
			labels[38] = "Lap-Aufstieg";
			labels[39] = "Lap-Geschwindikeit";
			labels[40] = "Lap-Herzfrequenz";
			labels[41] = "Lap-Leistung";
			labels[42] = "Lap-Trittfreq";
			labels[54] = "Route Gesamt-Distanz";
			labels[55] = "Route Distanz bis Ziel";
			labels[56] = "Route Gesamt-Zeit";
			labels[57] = "Route Zeit bis Ziel";
			labels[58] = "Route Gesamt-Aufstieg";
			labels[59] = "Route Aufstieg bis Ziel";
			labels[60] = "Route Abweichung";
			labels[63] = "GPS Höhe";
			labels[64] = "GPS Aufstieg";
			labels[65] = "GPS Punkte";
			labels[66] = "GPS Speed";
			labels[67] = "GPS Position";
			labels[68] = "SRTM3 Höhe";
			labels[69] = "SRTM3 Aufstieg";
			labels[70] = "SRTM3 Distanz";
			labels[71] = "Barometer Höhe";
			labels[72] = "Barometer Aufstieg";
			labels[73] = "Kalibrierungen";
			labels[74] = "User Idle Time";
			labels[43] = "WEB Extra";
			labels[45] = "Temperatur";
			languageTitle = "Sprache";
			voiceOutputTitle = "Sprachausgabe";
			metricSystemTitle = "Metrisches System";
			imperialSystemTitle = "Emperiales System";
			appearanceTitle = "Erscheinungsbild";
			dialogsTitle = "Dialoge";
			menuTitle = "Menü";
			maximizeLabel = "Maximieren";
			mapsText = "Karten";
			okText = "OK";
			offText = "deaktiviert";
			cancelText = "Abbrechen";
			defaultText = "Standard";
			defaultValuesText = "Standardwerte";
			noneText = "Leer";
			displayTitle = "Display";
			lockDisplayTitle = "Display sperren";
			pressVolumeDownHint = "Zum Entsperren:\nLautstärke-Minus drücken.";
			helpTitle = "Hilfe";
			helpPagesTitle = "Hilfeseiten";
			aboutTitle = "Über sTracks";
			resetText = "Zurücksetzen";
			notAvailableText = "nicht verfügbar";
			noticeTitle = "Hinweis";
			unitsText = "Einheiten";
			userStopText = "Start/Stop-Optionen";
			statRecordText = "Statistik";
			automaticText = "automatisch";
			modeLabel = "Modus";
			overlayWidthLabel = "Overlay-Breite";
			zone2Label = "Zone 2 (bpm)";
			zone3Label = "Zone 3 (bpm)";
			neverRemindText = "nicht mehr erinnern";
			settingsTitle = "Einstellungen";
			allSettingsTitle = "Alle Einstellungen";
			dataPagesTitle = "Datenseiten";
			dataLayoutTitle = "Datenlayout";
			acousticSignalsTitle = "Akustische Signale";
			signalsEnabledText = "Signale aktiviert";
			silentText = "Lautlos";
			searchTitle = "Suche";
			screenOffTitle = "Display aus";
			recordingTitle = "Aufzeichnung";
			recordingWithoutGpsTitle = "Aufzeichnung ohne GPS";
			gpsPositionsTitle = "GPS Positionen";
			intervalsTitle = "Sekundentakt";
			expertSettingsTitle = "Experteneinstellungen";
			serverSettingsTitle = "Servereinstellungen";
			buttonsTitle = "Buttons/Shortcuts";
			loginTitle = "Anmelden";
			logoutTitle = "Abmelden";
			notLoggedInText = "nicht angemeldet.";
			loggedInAsText = "angemeldet als";
			userDataTitle = "Benutzerdaten";
			userNameTitle = "Benutzername";
			userNameHint = "Bitte Benutzernamen angeben.";
			passwordTitle = "Passwort";
			passwordSentText = "Passwort gesendet.";
			dataTitle = "Daten";
			textFontTitle = "Schriftart";
			configurationTitle = "Konfiguration";
			configurePageTitle = "Seite konfigurieren";
			mapTitle = "Karte";
			mapOptionsTitle = "Karteneinstellungen";
			mapTypeTitle = "Kartentyp";
			lineWidthTitle = "Linienbreite";
			pointSizeTitle = "Punktgröße";
			srtm3PointsTitle = "SRTM3 Punkte";
			useElevationDataTitle = "Höhendaten verwenden";
			useBarometerTitle = "Barometer verwenden";
			externalSdCardTitle = "Externe SD-Karte";
			satellitesTitle = "Satelliten";
			dataFieldTitle = "Datenfeld";
			dataFieldsTitle = "Datenfelder";
			fieldsTitle = "Felder";
			breakTitle = "Pause";
			heartRateTitle = "Herzfrequenz";
			heartRateSensorTitle = "Herzfrequenzsensor";
			powerTitle = "Leistung";
			powerSensorTitle = "Leistungssensor";
			cadenceTitle = "Trittfrequenz";
			colorTitle = "Farbe";
			colorsTitle = "Farben";
			nextPageTitle = "Seite vor";
			previousPageTitle = "Seite zurück";
			courseTitle = "Route";
			coursesTitle = "Routen";
			courseFoundText = "Route gefunden";
			courseLostText = "Route verloren";
			loadTrackTitle = "Track laden";
			generalTitle = "Allgemein";
			gpsTitle = "GPS";
			gpsAvailableText = "GPS-Signal verfügbar";
			gpsLostText = "GPS-Signal verloren";
			waitGpsText = "Warten auf GPS-Signal";
			noGpsText = "Kein GPS-Signal";
			gpsStartText = "Die Aufnahme startet sobald GPS verfügbar ist.";
			waypointTitle = "Waypoint";
			waypointsTitle = "Waypoints";
			storeWaypointText = "als Waypoint speichern";
			temperatureTitle = "Temperatur";
			tracksTitle = "Tracks";
			lapTitle = "Zwischenzeit";
			timeTitle = "Zeit";			
			timeIntervalTitle = "Zeitintervall";
			distanceTitle = "Distanz";
			totalDistanceTitle = "Distanz";
			distanceToLastPointTitle = "Distanz zum letzten Punkt";
			speedTitle = "Geschwindigkeit";
			elevationProfileTitle = "Höhenprofil";
			elevationDataTitle = "Höhendaten";
			altitudeTitle = "Höhe";
			altitudeComputationTitle = "Höhenberechnung";
			totalAscentTitle = "Aufstieg";
			ascentFilterTitle = "Aufstiegsfilter";
			distanceIntervalTitle = "Distanzintervall";
			ascentIntervalTitle = "Aufstiegsintervall";
			ascentLimitTitle = "Aufstiegslimit";
			addressTitle = "Adresse";
			streetTitle = "Straße";
			cityTitle = "Stadt";
			calibrationTitle = "Kalibrierung";
			adjustAltitudeText = "Aktuelle Höhe festlegen";
			finishTrackText = "Track beenden";
			discardTrackText = "Track verwerfen";
			resumeTrackText = "Track fortsetzen";			
			resumeRecordingTitle = "Aufzeichnung fortsetzen";			
			startRecordingTitle = "Aufzeichnung starten";			
			recordingStartsNowText = "Aufzeichnung startet";
			startTrackMovingText = "Aufzeichnung bei Bewegung automatisch starten";
			closeAppText = "App schließen";
			movementDetectedText = "Bewegung erkannt";
			uploadTitle = "Hochladen";			
			exitTitle = "sTracks beenden";
			exitConfirmText = "Die Anwendung beenden ?";
			// Messages are built by appending fragments to an empty string; each fragment after
			// the first must keep its own leading or trailing space, or words run together.
			recordingContinuesMsg = "";
			recordingContinuesMsg = recordingContinuesMsg + "Die laufende Aufzeichnung ";
			recordingContinuesMsg = recordingContinuesMsg + "wird im Hintergrund fortgesetzt.";
			recordingBackgroundMsg = "";
			recordingBackgroundMsg = recordingBackgroundMsg + "Die laufende Aufzeichnung ";
			recordingBackgroundMsg = recordingBackgroundMsg + "wird fortgesetzt. Dazu werden ";
			recordingBackgroundMsg = recordingBackgroundMsg + "Standortdaten im Hintergrund erfasst. ";
			recordingStoppedMsg = "";
			recordingStoppedMsg = recordingStoppedMsg + "Die aktuelle Aufzeichnung wurde gestoppt. ";
			recordingStoppedMsg = recordingStoppedMsg + "Wenn die App jetzt beendet wird, muss sie ";
			recordingStoppedMsg = recordingStoppedMsg + "bei Fortsetzung der Tour manuell neu ";
			recordingStoppedMsg = recordingStoppedMsg + "gestartet werden.";
			noRecordingText = "Keine laufende Aufzeichnung.";
			timeoutTitle = "Ausschaltzeit";
			brightnessTitle = "Helligkeit";
			sensorsTitle = "Sensoren";
			birthDateTitle = "Geburtsdatum";
			bodyHeightTitle = "Größe (cm)";
			bodyWeightTitle = "Gewicht (kg)";
			maxHeartrateTitle = "Max-HF (bpm)";
			hrLimitTitle = "HF-Limit";
			descriptionTitle = "Beschreibung";
			permissionsTitle = "Berechtigungen";

			// German road categories
			defaultRoadGroup = "Rennrad@MTB@Spinning@null";
		} 
		else {			
			// English is the fallback branch for every language other than "Deutsch"; each index
			// set in the German branch needs a counterpart here.
			labels[0] = "None"; 
			labels[1] = "Distance";
			labels[2] = "Total Time";
			labels[3] = "Breaks";
			labels[4] = "Time of Day";
			labels[5] = "Date";
			labels[6] = "Speed";
			labels[7] = prefixLabel("Speed");
			labels[8] = "Max Speed";
			labels[9] = "Altitude";
			labels[10] = "Ascent";
			labels[11] = "Descent";
			labels[12] = "Slope";
			labels[13] = "Max Slope";
			labels[14] = "Min Slope";
			labels[15] = "Latitude";
			labels[16] = "Longitude";
			labels[17] = "Accuracy";
			labels[18] = "Air Pressure";
			labels[19] = "Pressure NN";
			labels[20] = "Heading";
			labels[21] = "Compass";
			labels[22] = "Heart Rate";
			labels[46] = "HRV RR-Interval";
			labels[47] = "HRV SDNN";
			labels[48] = "HRV RMSSD";
			labels[49] = "HRV LN(RMSSD)";
			labels[50] = "HRV PNN50";
			labels[51] = "HRV Score";
			labels[52] = "HRV Time Interval";
			labels[53] = "HRV Artefacts";
			labels[23] = "Min Heart Rate";
			labels[24] = "Max Heart Rate";
			labels[25] = prefixLabel("Heart Rate");
			labels[44] = "Heart Rate %";
			labels[26] = "Battery";
			labels[27] = "Home Distance";
			labels[28] = "Alt Difference";
			labels[29] = "Torque";
			labels[30] = "Power";
			labels[31] = prefixLabel("Power");
			labels[32] = "Max Power";
			labels[61] = "Wheel Speed";
			labels[62] = "Wheel Distance";
			labels[33] = "Cadence";
			labels[34] = prefixLabel("Cadence");
			labels[35] = "Max Cadence";
			labels[36] = "Lap Time";
			labels[37] = "Lap Distance";
			labels[38] = "Lap Ascent";
			labels[39] = "Lap Speed";
			labels[40] = "Lap Heart Rate";
			labels[41] = "Lap Power";
			labels[42] = "Lap Cadence";
			labels[54] = "Crs Total Distance";
			labels[55] = "Crs Remaining Distance";
			labels[56] = "Crs Total Time";
			labels[57] = "Crs Remaining Time";
			labels[58] = "Crs Total Ascent";
			labels[59] = "Crs Remaining Ascent";
			labels[60] = "Crs Dist To Course";
			labels[63] = "GPS Altitude";
			labels[64] = "GPS Ascent";
			labels[65] = "GPS Points";
			labels[66] = "GPS Speed";
			labels[67] = "GPS Position";
			labels[68] = "SRTM3 Altitude";
			labels[69] = "SRTM3 Ascent";
			labels[70] = "SRTM3 Distance";
			labels[71] = "Baro Altitude";
			labels[72] = "Baro Ascent";
			labels[73] = "Calibrations";
			labels[74] = "User Idle Time";
			labels[43] = "WEB Extra";
			labels[45] = "Temperature";
			languageTitle = "Language";
			voiceOutputTitle = "Voice Output";
			metricSystemTitle = "Metric System";
			imperialSystemTitle = "Emperial System";
			appearanceTitle = "Appearance";
			dialogsTitle = "Dialogs";
			menuTitle = "Menu";
			maximizeLabel = "Maximize";
			mapsText = "Maps";
			okText = "OK";
			offText = "off";
			cancelText = "Cancel";
			defaultText = "Default";
			defaultValuesText = "Default Values";
			noneText = "None";
			displayTitle = "Display";
			lockDisplayTitle = "Lock Display";
			pressVolumeDownHint = "Press Volume-Down to unlock.";
			helpTitle = "Help";
			helpPagesTitle = "Help Pages";
			aboutTitle = "About sTracks";
			resetText = "Reset";
			notAvailableText = "not available";
			noticeTitle = "Notice";
			unitsText = "Units";
			userStopText = "Start/Stop Options";
			statRecordText = "Statistics";
			automaticText = "automatic";
			modeLabel = "Mode";
			overlayWidthLabel = "Overlay Width";
			zone2Label = "Zone 2 (bpm)";
			zone3Label = "Zone 3 (bpm)";
			neverRemindText = "never remind again";
			settingsTitle = "Settings";
			allSettingsTitle = "All Settings";
			acousticSignalsTitle = "Acoustic Signals";
			signalsEnabledText = "Signals enabled";
			silentText = "Silent";
			searchTitle = "Search";
			screenOffTitle = "Screen Off";
			textFontTitle = "Text Font";
			dataPagesTitle = "Data Pages";
			dataLayoutTitle = "Data Layout";
			recordingTitle = "Recording";
			recordingWithoutGpsTitle = "Recording without GPS";
			gpsPositionsTitle = "GPS Positions";
			intervalsTitle = "1-sec Intervals";
			expertSettingsTitle = "Expert Settings";
			serverSettingsTitle = "Server Settings";
			buttonsTitle = "Buttons/Shortcuts";
			loginTitle = "Login";
			logoutTitle = "Logout";
			notLoggedInText = "not logged in.";
			loggedInAsText = "logged in as";
			userDataTitle = "User Data";
			userNameTitle = "User Name";
			userNameHint = "Please give a user name.";
			passwordTitle = "Password";
			passwordSentText = "Password has been sent.";
			dataTitle = "Data";
			configurationTitle = "Configuration";
			configurePageTitle = "Configure Page";
			mapTitle = "Map";
			mapOptionsTitle = "Map Options";
			mapTypeTitle = "Map Type";
			lineWidthTitle = "Line Width";
			pointSizeTitle = "Point Size";
			useElevationDataTitle = "Use Elevation Data";
			useBarometerTitle = "Use Barometer";
			externalSdCardTitle = "External SD-Card";
			satellitesTitle = "Satellites";
			dataFieldTitle = "Data Field";
			dataFieldsTitle = "Data Fields";
			fieldsTitle = "Fields";
			breakTitle = "Break";
			heartRateTitle = "Heart Rate";
			heartRateSensorTitle = "Heart Rate Sensor";
			powerTitle = "Power";
			powerSensorTitle = "Power Sensor";
			cadenceTitle = "Cadence";
			colorTitle = "Color";
			colorsTitle = "Colors";
			nextPageTitle = "Next Page";
			previousPageTitle = "Previous Page";
			courseTitle = "Course";
			coursesTitle = "Courses";
			courseFoundText = "Course Found";
			courseLostText = "Course Lost";			
			loadTrackTitle = "Load Track";
			generalTitle = "General";
			gpsTitle = "GPS";
			gpsAvailableText = "GPS-Signal available";
			gpsLostText = "GPS-Signal lost";
			waitGpsText = "Wait for GPS-Signal";
			noGpsText = "No GPS Signal";
			waypointTitle = "Waypoint";
			waypointsTitle = "Waypoints";
			srtm3PointsTitle = "SRTM3 Points";
			storeWaypointText = "store as Waypoint";
			temperatureTitle = "Temperature";
			tracksTitle = "Tracks";
			lapTitle = "Lap";
			timeTitle = "Time";			
			timeIntervalTitle = "Time Interval";
			distanceTitle = "Distance";
			totalDistanceTitle = "Total Distance";
			distanceToLastPointTitle = "Distance to Last Point";
			speedTitle = "Speed";
			elevationProfileTitle = "Elevation Profile";
			elevationDataTitle = "Elevation Data";
			altitudeTitle = "Altitude";
			altitudeComputationTitle = "Altitude Computation";
			totalAscentTitle = "Total Ascent";
			ascentFilterTitle = "Ascent Filter";
			distanceIntervalTitle = "Distance Interval";
			ascentIntervalTitle = "Ascent Interval";
			ascentLimitTitle = "Ascent Limit";
			addressTitle = "Address";
			streetTitle = "Street";
			cityTitle = "City";
			calibrationTitle = "Calibration";
			adjustAltitudeText = "Adjust Altitude";
			gpsStartText = "Recording starts when GPS is available.";
			finishTrackText = "Finish Track";
			discardTrackText = "Discard Track";
			resumeTrackText = "Resume Track";			
			resumeRecordingTitle = "Resume Recording";			
			startRecordingTitle = "Start Recording";			
			recordingStartsNowText = "Recording starts";
			startTrackMovingText = "Start Track when moving";
			closeAppText = "Close App";
			movementDetectedText = "Movement Detected";
			uploadTitle = "Upload";			
			exitTitle = "Exit  sTracks";
			exitConfirmText = "Are you sure you want to exit ?";
			recordingContinuesMsg = "";
			recordingContinuesMsg = recordingContinuesMsg + "Recording of current track continues.";
			recordingBackgroundMsg = "";
			recordingBackgroundMsg = recordingBackgroundMsg + "Recording of current track continues. ";
			recordingBackgroundMsg = recordingBackgroundMsg + "Location data will be collected ";
			recordingBackgroundMsg = recordingBackgroundMsg + "in background.";
			recordingStoppedMsg = "";
			recordingStoppedMsg = recordingStoppedMsg + "Recording has been stopped. ";
			recordingStoppedMsg = recordingStoppedMsg + "If sTracks is closed now it  ";
			recordingStoppedMsg = recordingStoppedMsg + "must be re-started manually ";
			recordingStoppedMsg = recordingStoppedMsg + "to continue the track.";
			noRecordingText = "No active recording.";
			timeoutTitle = "Timeout";
			brightnessTitle = "Brightness";
			sensorsTitle = "Sensors";
			birthDateTitle = "Birth Date";
			bodyHeightTitle = "Body Height";
			bodyWeightTitle = "Body Weight";
			maxHeartrateTitle = "Max Heartrate";
			hrLimitTitle = "HR Limit";
			descriptionTitle = "Description";
			permissionsTitle = "Permissions";
		}

		// Stored groups are only filled from the defaults when empty, so a group the user already
		// has is kept across language switches. A null group throws here.
		if (roadGroup.equals(""))
			roadGroup = defaultRoadGroup;
		if (homeGroup.equals(""))
			homeGroup = defaultHomeGroup;
		if (trainingGroup.equals(""))
			trainingGroup = defaultTrainingGroup;

		// default page layout
		pageNames[0] = dataTitle + "-1";
		pageNames[1] = dataTitle + "-2";
		pageNames[2] = dataTitle + "-3";
		pageNames[3] = mapTitle;
		pageNames[4] = satellitesTitle;
		pageNames[5] = elevationProfileTitle;
		pageNames[6] = heartRateTitle;
		pageNames[7] = powerTitle;
		pageNames[8] = speedTitle;
		
		// buttons / keys
		keyNames[0] = "LEFT";
		keyNames[1] = "MIDDLE";
		keyNames[2] = "RIGHT";
		keyNames[3] = "LEFT";
		keyNames[4] = "MIDDLE";
		keyNames[5] = "RIGHT";
		keyNames[6] = "Vol +";
		keyNames[7] = "Vol -";
		keyNames[8] = "Title (click)";
		keyNames[9] = "Title (long)";
		keyNames[10] = "Page (double)";		
		
		// actions
		buttonNames[16] = noneText;
		buttonNames[1] = "EXIT/LAP";
		buttonNames[0] = "START/STOP";
		buttonNames[3] = tracksTitle;
		buttonNames[4] = waypointsTitle;
		buttonNames[5] = waypointTitle;
		buttonNames[6] = "HOME";
		buttonNames[8] = "WWW";
		buttonNames[7] = calibrationTitle;
		buttonNames[9] = "Lock Display";
		buttonNames[14] = nextPageTitle;
		buttonNames[15] = previousPageTitle;
		buttonNames[2] = "MENU";
		buttonNames[10] = "Configure Page";
		buttonNames[11] = "Standby";
		buttonNames[12] = screenOffTitle;
		buttonNames[13] = "Indoor";		
		
		// alarms
		alarmNames[0] = heartRateSensorTitle;
		alarmNames[1] = powerSensorTitle;
		alarmNames[2] = movementDetectedText;
		alarmNames[3] = gpsAvailableText;
		alarmNames[4] = gpsLostText;
		alarmNames[5] = "Timer Start";
		alarmNames[6] = "Timer Stop";
		alarmNames[7] = lapTitle;
		alarmNames[8] = hrLimitTitle;
		alarmNames[9] = distanceIntervalTitle;
		alarmNames[10] = ascentIntervalTitle;
		alarmNames[11] = ascentLimitTitle + " 1";
		alarmNames[12] = ascentLimitTitle + " 2";
		alarmNames[13] = ascentLimitTitle + " 3";
		alarmNames[14]= courseFoundText;
		alarmNames[15]= courseLostText;
		
		// Runs last, after every label array and title has been updated, so the refresh uses the
		// new texts throughout.
		refresh(); 							
	}
	
	/**
	 * Prefixes a label with the HTML entity for the diameter sign used as an average marker and
	 * returns the string form of the HTML result, e.g. "Power" gives the rendered form of
	 * "&Oslash; - Power".
	 */
	String prefixLabel(String label) {
		String fullLabel = "&Oslash; - " + label;
		
		return GraphicsUtils.fromHtmlCompat(fullLabel).toString();
	}

}
