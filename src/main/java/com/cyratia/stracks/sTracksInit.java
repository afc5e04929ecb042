/*
 * Builds the main screen's working state in a fixed order of calls. initialize() stores the
 * contexts, runs initStorage() to create the folder tree, open the log and wire up system
 * services, listeners and clients, then reads the configuration, sets the language, builds the
 * popup menu and posts onLayoutInit() to run after the first layout pass. onLayoutInit() measures
 * the status bar, builds the data pages, charts, map and buttons, restores page and button
 * settings from shared preferences, and connects to the data service. It then either resumes a
 * stored GPS track or handles the start intent and checks for updates in the background. The
 * broadcast receiver built in initStorage() is the path from the data service: device messages
 * drive a per-sensor state for heart rate, power, cadence and temperature, and track point
 * messages feed location, altitude and sensor values into fields the display reads.
 */
package com.cyratia.stracks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratia.activity.WayPointListActivity;
import com.cyratia.share.chart.BarChartView;
import com.cyratia.share.chart.ChartViewVerticalLabels;
import com.cyratia.share.chart.LineChartView;

import dialogs.AlertDialogFragment;
import dialogs.ListPopup;
import app.format.DateFormatter;
import net.TracksClient;
import map.overlay.MapOverlay;
import android.os.StatFs;
import strava.StravaClient;
import strava.StravaHelper;
import threading.BackgroundTask;
import app.update.UpdateController;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.Executors;

/**
 * Abstract layer of the activity that holds the start-up steps. Most of the fields it writes and
 * the helpers it calls, such as log, showInfo, writeConfig and the refresh methods, are inherited
 * from sTracksTimer and the classes above it.
 */
public abstract class sTracksInit extends sTracksTimer {

	public static final int DEFAULT_STATE = 0;

	@Override
	public void initMainView() {
		
		popupMenu = new ListPopup(this) {

			@Override
			public void onItemSelected(int action) 
			{
				// The action code is the third argument given to addItem below. A code with no
				// case falls through the switch and does nothing.
				switch (action) 
				{
					case 1:  		// waypoint
					{
						// The waypoint name is built from the running waypointNumber. Home uses a
						// fixed name, and the boolean differs between the two calls.
						startWaypointActivity("Waypoint " + waypointNumber, true);
						break;
					}
					case 2:  		// home
					{
						startWaypointActivity("Home", false);
						break;
					}
					case 3:
					{
						// The page address is assembled from serverUrl and the current userName,
						// so it always points at the signed-in user's live profile.
						openUrl(serverUrl + "/biking/" +userName+ "/create_page.cgi?cmd=prof2&trk=live");
						break;
					}
					case 4:			// logfile
					{
						// Log file and crash report use the same viewer; the second argument is
						// false for the log and true for the crash report.
						openFileViewer(logFile,false);
						break;
					}
					case 5:			// crash report
					{
						openFileViewer(crashReportFile,true);
						break;
					}
					case 6:			// settings
					{
						// The settings dialog is a list: each SettingsEntryN pairs a title with
						// its own handler, and the row order follows the order in which entries
						// are added.
						final AlertDialogFragment settingsBox = new AlertDialogFragment(sTracksInit.this);
						settingsBox.setTitle(settingsTitle);
						settingsBox.setIcon(2131099714, new SettingsCancelClickListener(sTracksInit.this,settingsBox));
						
						ArrayList entries = new ArrayList<>();
						entries.add(new SettingsEntry1(sTracksInit.this,languageTitle));
						entries.add(new SettingsEntry2(sTracksInit.this,displayTitle));
						entries.add(new SettingsEntry3(sTracksInit.this,resetText));
						entries.add(new SettingsEntry4(sTracksInit.this,acousticSignalsTitle));
						entries.add(new SettingsEntry5(sTracksInit.this,dataPagesTitle));
						entries.add(new SettingsEntry6(sTracksInit.this,dataLayoutTitle));
						entries.add(new SettingsEntry7(sTracksInit.this,recordingTitle));
						entries.add(new SettingsEntry8(sTracksInit.this,buttonsTitle));
						entries.add(new SettingsEntry9(sTracksInit.this,userDataTitle));
						entries.add(new SettingsEntry10(sTracksInit.this,mapTitle));
						entries.add(new SettingsEntry11(sTracksInit.this,altitudeTitle));
						
						// The adapter takes the activity twice, once as context and once as the
						// owner of the settings, together with a row layout resource and the entry
						// list.
						SettingsListAdapter adapter = new SettingsListAdapter(sTracksInit.this,sTracksInit.this,2131296256,entries);
						
						ListView listView = settingsBox.makeListView();
						listView.setAdapter(adapter);
						// One item-click listener serves every row; it has to tell the rows apart
						// by position, so inserting or reordering entries above changes which
						// handler a tap reaches.
						listView.setOnItemClickListener(new SettingsItemClickListener(sTracksInit.this));
						settingsBox.setContentView(listView);
						
						// Kept in settingsDialog so that code outside this switch can reach the
						// open settings box.
						settingsDialog = settingsBox;
						settingsBox.displayInline();
						// The dismiss listener is attached after displayInline();
						// SettingsCloseListener handles the closing of the box.
						settingsBox.setOnDismissListener(new SettingsCloseListener(sTracksInit.this));
						break;
					}
					
					case 7:
					{
						downloadBookmarks();
						break;
					}
					case 8:			// developer
					{
						showDeveloperMenu();
						break;
					}
					case 9: 		// maximize
					{
						// Maximize mode swaps the three normal areas (header, pager and buttons)
						// for their three max counterparts and shows maxLayout over them.
						normalTopView.setVisibility(View.GONE);
						normalMiddleView.setVisibility(View.GONE);
						normalBottomView.setVisibility(View.GONE);
						maxTopView.setVisibility(View.VISIBLE);
						maxMiddleView.setVisibility(View.VISIBLE);
						maxBottomView.setVisibility(View.VISIBLE);
						// The icon is a square 45 percent of the screen height, for example 1920
						// px × 0.45 = 864 px a side.
						int icon_size = (int) (screenHeight * 0.45f);
						maxIconView.getLayoutParams().width = icon_size;
						maxIconView.getLayoutParams().height = icon_size;
						maxLayout.setVisibility(View.VISIBLE);
						// overlayVisible records that the maximized overlay is on screen.
						overlayVisible = true;
						break;
					}
					case 10:
					{
						showBaroCalibration();				
						break;
					}
					case 11:
					{
						startTrackList();
						break;
					}
					case 12:
					{
						log("Start Waypoint List");
						// Opens the waypoint list screen and passes server, folder, account,
						// language and theme as extras.
						Intent intent = new Intent(appContext, WayPointListActivity.class);
						String waypoint_path = waypointDir.getPath();
						intent.putExtra("extra_server_host",serverHost);
						intent.putExtra("extra_server_port",9667);
						intent.putExtra("extra_file_path",waypoint_path);
						intent.putExtra("extra_user_name",userName);
						intent.putExtra("extra_password",password);
						intent.putExtra("extra_language",language);
						intent.putExtra("extra_dialog_style",appTheme);
						// The request code 9004 identifies this launch when the result comes back
						// to onActivityResult.
						startActivityForResult(intent,9004);
						break;
					}
					case 13:		// ANT+ 
					{
						// sensorView is non-null while a sensor dialog's layout is registered;
						// returning here keeps a second dialog from being built on top of the
						// first.
						if (sensorView != null)  break;
						
						final AlertDialogFragment antBox = new AlertDialogFragment(sTracksInit.this);
						// Tapping the title opens the status listener. The help icon is only added
						// when help icons are switched on.
						antBox.setRestoreBackground(false);
						antBox.setTitle("ANT+ "+ sensorsTitle);
						antBox.setTitleClickListener(new AntStatusClickListener(sTracksInit.this));
						
						if (showHelpIcons)
							antBox.setTitleIcon(R.drawable.ic_info,new SensorsHelpClickListener(sTracksInit.this));

						final View antLayout = antBox.inflateContentView(R.layout.ant_sensors);
						
						final TextView antPlugins = (TextView) antLayout.findViewById(R.id.ant_plugins);
						antPlugins.setText("ANT+ Plugins Service  ");
						// Each service line shows its version in dark text when the package lookup
						// in initStorage found it, and "not installed." in red when it did not.
						if (antPluginsVersion != null)
						{
							antPlugins.setTextColor(0xff111111);
							antPlugins.append(antPluginsVersion);
						}
						else
						{
							antPlugins.setTextColor(0xffa00000);
							antPlugins.append("not installed.");
						}
						
						final TextView antRadio = (TextView) antLayout.findViewById(R.id.ant_radio);
						antRadio.setText("ANT+ Radio Service  ");
						if (antRadioVersion != null)
						{
							antRadio.setTextColor(0xff111111);
							antRadio.append(antRadioVersion);
						}
						else
						{
							antRadio.setTextColor(0xffa00000);
							antRadio.append("not installed.");
						}
						
						final TextView antUsb = (TextView) antLayout.findViewById(R.id.ant_usb);
						antUsb.setText("ANT+ USB Service  ");
						antUsb.setTextColor(0xff111111);
						// The USB line has three outcomes: the version if found; "not installed."
						// if ANT is marked unavailable; otherwise the line is hidden, because the
						// USB service is optional when ANT works.
						if (antUsbVersion != null)
						{
							antUsb.append(antUsbVersion);
						}
						else if (antAvailable == 0)
						{
							antUsb.append("not installed.");
						}
						else {
							antUsb.setVisibility(View.GONE);
						}
						
						final TextView hr_name 			= (TextView) antLayout.findViewById(R.id.hr_name);
						final TextView hr_device 			= (TextView) antLayout.findViewById(R.id.hr_device);
						final TextView hr_status 			= (TextView) antLayout.findViewById(R.id.hr_status);
						final TextView hr_text 			= (TextView) antLayout.findViewById(R.id.hr_text);
						final Button   hr_connect 		= (Button)   antLayout.findViewById(R.id.hr_button);
						
						final TextView recorded_name  	= (TextView) antLayout.findViewById(R.id.recorded_name);
						final TextView recorded_device  	= (TextView) antLayout.findViewById(R.id.recorded_device);
						final TextView recorded_status  	= (TextView) antLayout.findViewById(R.id.recorded_status);
						final TextView recorded_text  	= (TextView) antLayout.findViewById(R.id.recorded_text);
						final Button   recorded_connect	= (Button)   antLayout.findViewById(R.id.recorded_button);
						final Button   power_cal 			= (Button)   antLayout.findViewById(R.id.power_cal_button);
						final Button   power_zero			= (Button)   antLayout.findViewById(R.id.power_zero_button);
						
						final TextView cadence_name  	= (TextView) antLayout.findViewById(R.id.cadence_name);
						final TextView cadence_device  	= (TextView) antLayout.findViewById(R.id.cadence_device);
						final TextView cadence_status  	= (TextView) antLayout.findViewById(R.id.cadence_status);
						final TextView cadence_text  		= (TextView) antLayout.findViewById(R.id.cadence_text);
						final Button   cadence_connect  	= (Button)   antLayout.findViewById(R.id.cadence_button);
						
						final TextView temp_name  		= (TextView) antLayout.findViewById(R.id.temp_name);
						final TextView temp_device  		= (TextView) antLayout.findViewById(R.id.temp_device);
						final TextView temp_status  		= (TextView) antLayout.findViewById(R.id.temp_status);
						final TextView temp_text  		= (TextView) antLayout.findViewById(R.id.temp_text);
						final Button   temp_connect  		= (Button)   antLayout.findViewById(R.id.temp_button);
						
						// Each row shows its localized title and the stored device id that the
						// receiver below updates and saves on connect.
						hr_name.setText(heartRateTitle);
						hr_device.setText(hrDeviceId);	
						recorded_name.setText(powerTitle);
						recorded_device.setText(powerDeviceId);
						cadence_name.setText(cadenceTitle);
						cadence_device.setText(cadenceDeviceId);
						temp_name.setText(temperatureTitle);
						temp_device.setText(tempDeviceId);
						
						// One Timer is shared by all six button listeners, so their delayed work
						// runs on a single timer thread.
						final Timer antTimer =  new Timer();
						
						hr_connect.setOnClickListener(new HeartRateButtonListener(sTracksInit.this,antTimer,hr_status));
						recorded_connect.setOnClickListener(new PowerSensorClickListener(sTracksInit.this,antTimer,recorded_status));
						cadence_connect.setOnClickListener(new CadenceSensorClickListener(sTracksInit.this,antTimer,cadence_status));
						temp_connect.setOnClickListener(new TempSensorClickListener(sTracksInit.this,antTimer,temp_status));
						power_cal.setOnClickListener(new CalibrateClickListener(sTracksInit.this,antTimer));
						power_zero.setOnClickListener(new AutoZeroClickListener(sTracksInit.this,antTimer));
						
						// Neutral clears the dialog, negative resets the stored devices, and
						// ConfigDismissListener runs when the box closes.
						antBox.setNeutralButton(sTracksInit.this.okText, new ClearDialogListener(sTracksInit.this));
						antBox.setNegativeButton("Reset", new ResetDevicesClickListener(sTracksInit.this));
						antBox.setOnDismissListener(new ConfigDismissListener(sTracksInit.this));
						
						antBox.displayInline();
						
						// sensorView is set after the box is shown and before the four refresh
						// calls; the receiver below calls the same refresh methods whenever a
						// device message changes a row.
						sensorView = antLayout;
						refreshPowerRow();
						refreshCadenceRow();
						refreshHrRow();
						refreshTempRow();
						// When a stopped message has reported a missing dependency or adapter,
						// antAvailable is 0 and the dialog also shows the unavailable notice.
						if (antAvailable == 0) showAntUnavailable();
						break;
					}
					
					case 14:
					{
						final AlertDialogFragment accountBox = new AlertDialogFragment(sTracksInit.this);
						// The help button opens the accounts help page.
						addHelpButton(accountBox,"accounts.html");			
						
						accountBox.setTitle("Accounts");
						accountBox.setIcon(2131099714, new CancelDialogClickListener(sTracksInit.this,accountBox));
						
						final View accountLayout = accountBox.inflateContentView(R.layout.accounts);

						final LinearLayout stravaRow = (LinearLayout) accountLayout.findViewById(R.id.account_row);
						// The Strava row is only shown in the pro version.
						if (!sTracksRoot.proVersion) stravaRow.setVisibility(View.GONE);
						
						final TextView sTracsLoginStatus = (TextView) accountLayout.findViewById(R.id.stracks_name);
						 
						
						final CheckBox liveTrackCheckbox = accountBox.findCheckBox(R.id.activate_live);	
						liveTrackCheckbox.setText("  Live Tracking");
						liveTrackCheckbox.setChecked(liveTracking);
						liveTrackCheckbox.setOnCheckedChangeListener(new LoginCheckListener(sTracksInit.this));
						
						// An empty userName means not logged in, and the live tracking checkbox is
						// hidden because there is no account to track with.
						if (userName.equals("")) 
						{
							sTracsLoginStatus.setText(notLoggedInText);
							liveTrackCheckbox.setVisibility(View.GONE);
						}
						else
						{
							sTracsLoginStatus.setText(loggedInAsText);
							liveTrackCheckbox.setVisibility(View.VISIBLE);
						}
						
						final TextView sTracksUser = (TextView) accountLayout.findViewById(R.id.stracks_user);
						sTracksUser.setText(userName);
							
						// The Strava views are stored in fields before refreshStravaAccount()
						// fills them; onTokensUpdated in initStorage calls the same refresh method
						// later, so these fields have to stay set.
						stravaNameView = (TextView) accountLayout.findViewById(R.id.strava_name);
						stravaNameView.setText(loggedInAsText);
						stravaVersionView = (TextView) accountLayout.findViewById(R.id.strava_version);
						stravaVersionView.setText(" ... ");
						stravaAccountView = (TextView) accountLayout.findViewById(R.id.strava_account);
						stravaAccountView.setText("");
						
						stravaInfoButton = (Button) accountLayout.findViewById(R.id.strava_info);
						stopTrackingButton = (Button) accountLayout.findViewById(R.id.stop_tracking);
						
						refreshStravaAccount();
						
						Button sTracksAccount = (Button) accountLayout.findViewById(R.id.stracks_button);
						// The account button has three states: greyed out and disabled in the free
						// version; green login when no user is set; red logout otherwise.
						if (!sTracksRoot.proVersion)
						{
							sTracksAccount.setTextColor(0xffcccccc);
							sTracksAccount.setEnabled(false);							
						}
						else if (userName.equals(""))
						{
							sTracksAccount.setText(loginTitle);
							sTracksAccount.setTextColor(0xff008020);
						}
						else
						{
							sTracksAccount.setText(logoutTitle);
							sTracksAccount.setTextColor(0xffa00000);
						}						

						accountBox.displayInline();
						// The listeners are attached after displayInline(). The logout listener
						// receives the button and both text views so it can switch them between
						// the logged-in and logged-out text.
						sTracksAccount.setOnClickListener(new LogoutClickListener(sTracksInit.this,accountBox,sTracksAccount,sTracsLoginStatus,sTracksUser));
						stravaInfoButton.setOnClickListener(new StravaLoginClickListener(sTracksInit.this));
						stopTrackingButton.setOnClickListener(new TrackStopClickListener(sTracksInit.this));
						break;
					}
					case 15:
					{
						startCourseList(null);
						break;
					}
					case 16:
					{
						// The "package:" URI points the system application details screen at this
						// app's own package.
						Uri uri = Uri.parse("package:" + packageName);
						Intent intent =
								new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
						startActivity(intent);
						break;
					}
					
					case 17:
					{
						startFilePicker();
						break;
					}
				}			
			}
		};
		
		// The popup hangs from the main icon strip and is 225 dp wide.
		final View anchor_view = findViewById(R.id.main_icons);
		popupMenu.setAnchorView(anchor_view);
		popupMenu.setPopupWidth(dpToPx(225));
		// Displays taller than 500 dp pass a height of 0. Shorter displays cap the popup at 40 dp
		// less than the screen height, for example 1280 px − dpToPx(40) = 1280 − 80 = 1200 px at
		// density 2.
		if (displayHeightDp > 500f) {
			popupMenu.setPopupHeight(0);
		}
		else
		{
			popupMenu.setPopupHeight(screenHeight - dpToPx(40));
		}
		
		

		// The order of the addItem calls is the order of the menu rows; the third argument is the
		// action code the switch above receives.
		popupMenu.addItem(maximizeLabel, R.drawable.player_step_forward_160px, 9);
		popupMenu.addItem(waypointsTitle, R.drawable.bmark2, 12);
		popupMenu.addItem(coursesTitle, R.drawable.bmark2, 15);
		popupMenu.addItem("Tracks",R.drawable.bmark2, 11);
		popupMenu.addItem(sensorsTitle, R.drawable.ant_plus, 13);
		popupMenu.addItem(calibrationTitle, R.drawable.baro_16px, 10);
		popupMenu.addItem("Home", R.drawable.houseicon, 2);
		popupMenu.addItem("Waypoint", R.drawable.map_marker, 1);
		popupMenu.addItem("Accounts", R.drawable.maps_logos, 14);
		popupMenu.addItem(settingsTitle, R.drawable.ic_action_settings, 6);
		popupMenu.addItem("App Info", 2131099825, 16);
		popupMenu.addItem("App Folder",R.drawable.bmark2, 17);
		// The developer entry is only added in developer mode; the long press on the menu button
		// also opens that menu.
		if (sTracksRoot.developerMode) popupMenu.addItem("Developer", R.drawable.ic_developer, 8);		
		
	}
	
    /**
     * The start once the location permission is granted: folders and log, settings, texts and menu; the screen
     * after its first layout pass.
     */
    public void initialize() {
        // Runs in this order: initStorage() creates stravaClient and the folders, readConfig()
        // then loads the stored token, so loadAthlete() only runs once both exist and a token is
        // stored.
        context = this;
        appContext = getApplicationContext();
        rootView = getWindow().getDecorView();
        initStorage();
        readConfig();
        if (!stravaToken.equals("")) stravaClient.loadAthlete();
        setLanguage(language);
        // initMainView() comes after setLanguage(), so the menu labels it copies are read from the
        // title fields at that point.
        initMainView();
        dataSource = new DataSource(this);
        // mainLayout was set INVISIBLE in initStorage(); the posted runnable runs once the view
        // has been laid out, so onLayoutInit() can read real view positions and sizes, and only
        // then is the screen shown.
        mainLayout.post(new Runnable() {
            public void run() {
                onLayoutInit();
                mainLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets up folders and the log file, logs device facts, turns on strict mode for development
     * builds, finds views, and creates the wake lock, ANT lookups, Strava client, update
     * controller, sensor, battery, GNSS and broadcast receivers, and the last known location.
     */
    public void initStorage() {
		
		sdRootDir 		 = Environment.getExternalStorageDirectory();
		filesDir  		 = getFilesDir();
		externalAppFilesDir = getExternalFilesDir(null);
		
		// Both secondary locations start null and stay null unless a second storage volume is
		// found below.
		externalSdRootDir = null;
		externalFilesDir  = null;
		
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT) {
			String ext_path;
			// Takes the first app files directory whose path differs from the primary one, that is
			// a second storage volume. The volume root is the part before "/Android/", for example
			// "/storage/XXXX/Android/data/pkg/files" gives "/storage/XXXX".
			for (File ext_dir : getExternalFilesDirs(null)) {
				ext_path = ext_dir.getPath();
				// If the primary external directory is null, no path matches it, so the first
				// entry is taken.
				if (externalAppFilesDir != null && externalAppFilesDir.getPath().equals(ext_path)) continue;
				externalFilesDir = ext_dir;
				int index = ext_path.indexOf("/Android/");
				if (index != -1) externalSdRootDir = new File(ext_path.substring(0,index));
				break;
			}
		}
		
		// Every working folder lives under the internal files directory; only externalMapsDir can
		// sit on the second volume.
		programFolder    = filesDir;
		mapsDir          = new File(programFolder,"maps");          
		externalMapsDir  = null;
		if (externalFilesDir != null) externalMapsDir  = new File(externalFilesDir,"maps");
		
		tmpDir		     = new File(programFolder,"tmp");	
		logDir           = new File(programFolder,"log");	
		String location_source = "gps";
		gpsDir			 = new File(programFolder,"gps");
		exportDir        = new File(programFolder,"export");
		tracksDir   	 = new File(programFolder,"Tracks");	
		tracksTrashDir 	 = new File(tracksDir,"Trash");
		tracksServerDir  = new File(tracksDir,"Server");	
		coursesDir   	 = new File(programFolder,"Courses");	
		coursesTrashDir  = new File(coursesDir,"Trash");	
		coursesServerDir = new File(coursesDir,"Server");	
		waypointDir     = new File(programFolder,"WayPoints");
		fotosDir         = new File(programFolder,"Fotos");
		srtm3Dir  		 = new File(programFolder,"srtm3");
		
		// mkdir() creates a single level, so each parent (Tracks, Courses) is created before its
		// Trash and Server subfolders.
		if (!tracksDir.exists())      	tracksDir.mkdir();
		if (!tracksTrashDir.exists())   tracksTrashDir.mkdir();
		if (!tracksServerDir.exists())  tracksServerDir.mkdir();
		if (!coursesDir.exists())     	coursesDir.mkdir();
		if (!coursesTrashDir.exists())  coursesTrashDir.mkdir();
		if (!coursesServerDir.exists()) coursesServerDir.mkdir();
		if (!exportDir.exists())        exportDir.mkdir();
		if (!waypointDir.exists()) waypointDir.mkdir();
		if (!mapsDir.exists())      mapsDir.mkdir();
		if (!logDir.exists())       logDir.mkdir();
		if (!gpsDir.exists())       gpsDir.mkdir();
		if (!srtm3Dir.exists())     srtm3Dir.mkdir();	
		if (!fotosDir.exists())     fotosDir.mkdir();
		if (!tmpDir.exists())       tmpDir.mkdir();
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT) {
			// The external maps folder is created only when a second volume was found in the loop
			// above.
			if (externalMapsDir != null && !externalMapsDir.exists()) externalMapsDir.mkdir();
		}
		
		releaseNotesFile = new File(programFolder,"Release-Notes.txt");
		gpsFile = new File(gpsDir,       "current_track.gps");
		currentCourseFile = new File(programFolder,"current_course.trk");
		logFile  		     = new File(logDir,"logfile.txt");
		logFileSave  = new File(logDir,"logfile_save.txt");
		serviceLogFile = new File(logDir,"service_log.txt");
		new File(logDir,"tracklist_log.txt");
		crashReportFile  = new File(programFolder,"crash_report.txt");		
		crashReportLogFile = new File(logDir,"crash_report.txt");
		
		// The previous run's log is moved to logfile_save.txt before a new, truncated logfile.txt
		// is opened, so one earlier log is kept.
		if (logFile.exists())
		{
			logFile.renameTo(logFileSave);
		} 
		try {
			logWriter = new BufferedWriter(new FileWriter(logFile,false));
		}
		catch (Exception e) {
			// logWriter stays null when the file can't be opened.
			logWriter = null;
		}     
		
		// Start-up header for the log: current time, start duration, version and variant, package,
		// target SDK, build, install and update times, and the storage paths found above.
		String date_time_string = DateFormatter.formatDate("dd.MM.yyyy HH:mm:ss",(new GregorianCalendar()).getTime());
		String build_time = DateFormatter.formatDate("dd.MM.yyyy HH:mm:ss",new Date(buildTime));
		String installed_time = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(firstInstallTime);
		String updated_time   = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(lastUpdateTime);
		log("");
		log(date_time_string);
		log("");
		log(format("onCreate: %d msec", startupTime));
		log("");
		log("------------------------------");
		log(format("sTracks  %.3f / %s",appVersion,appVariant));
		log("------------------------------");
		log(packageName);
		log("");
		log("Target SDK: "+ targetSdk);        		
		log("");
		log("Build Time: "+build_time);
		log("Installed:  "+installed_time);       
		log("Updated:    "+updated_time);
		
		log("");
		logPath("sd_root",sdRootDir);
		logPath("files_dir",filesDir);
		log("");
		logPath("ext_files_dir",externalAppFilesDir);
		log("");
		logPath("external_sd_root",externalSdRootDir);
		log("");
		logPath("external_files_dir",externalFilesDir);
		log("");
		logPath("program_folder",programFolder);
		log("");
		
		// Strict mode only runs on Android P or later and only for packages whose name ends in
		// "devel".
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P && packageName.endsWith("devel")) {
			
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			builder.detectAll();
			builder.penaltyLog();
			// The listener runs on its own single-thread executor. It logs the violation class and
			// stack trace, ignores the four listed classes, and turns any other violation into a
			// RuntimeException thrown on that executor thread.
			builder.penaltyListener(Executors.newSingleThreadExecutor(), new StrictMode.OnVmViolationListener() {
				@Override
				public void onVmViolation(Violation violation) {
					final String violation_class = violation.getClass().getName();
					final StringWriter result = new StringWriter();
					PrintWriter printWriter = new PrintWriter(result);
					violation.printStackTrace(printWriter);
					sTracksInit.this.log("Strict Mode");
					sTracksInit.this.log(violation_class);
					sTracksInit.this.log("");
					sTracksInit.this.log("Strack Trace");
					sTracksInit.this.log(result.toString());
					sTracksInit.this.log("");
					if (violation_class.equals("android.os.strictmode.UnsafeIntentLaunchViolation") ||
							violation_class.equals("android.os.strictmode.LeakedClosableViolation") ||
							violation_class.equals("android.os.strictmode.IncorrectContextUseViolation") ||
							violation_class.equals("android.os.strictmode.InstanceCountViolation"))
						return;
					throw new RuntimeException("Strict Mode Violation",violation);
				}
			});
			StrictMode.setVmPolicy(builder.build());
		}
		
		inflater  = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The main layout stays invisible until the runnable posted by initialize() finishes
		// onLayoutInit().
		mainLayout  = findViewById(R.id.main_layout);
    	mainLayout.setVisibility(View.INVISIBLE);

    	loadingView  = findViewById(R.id.loading_view);
    	loadingView.setVisibility(View.GONE);
		normalTopView  = findViewById(R.id.top_text_layout);
		normalMiddleView  = findViewById(R.id.pager);
		normalBottomView  = findViewById(R.id.button_layout);
		maxLayout  = findViewById(R.id.max_layout);
		maxTopView  = findViewById(R.id.max_top);
		maxMiddleView  = findViewById(R.id.max_middle);
		maxBottomView  = findViewById(R.id.max_bottom);
		maxIconView  = findViewById(R.id.max_icon);
		// Any touch on the loading view stops the loading and consumes the event, so touches do
		// not reach views below it.
		loadingView.setOnTouchListener(new View.OnTouchListener() {	
			   public boolean onTouch(View v, MotionEvent event) {
				   stopLoading();  
				   return true;
				}
			});
		
		// The registered visibility listener has an empty body.
		rootView.setOnSystemUiVisibilityChangeListener
				(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
					}
				});
		
		//-------- PowerManager ---------------------
		
		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).
				newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"sTracksPowerManagerTag");
		//-------- ANT+ Service ---------------------
		
		PackageInfo info;
		PackageManager manager = getPackageManager();
		
		// Each ANT service is looked up in its own try block, so a missing package leaves only its
		// own version field null. A null field is what the sensor dialog shows as "not installed."
		try {		
			info = manager.getPackageInfo("com.dsi.ant.plugins.antplus", 0);
			if (info != null) antPluginsVersion = info.versionName;
		} 
		catch (Exception e) {}
		
		try {		
			info = manager.getPackageInfo("com.dsi.ant.service.socket", 0);
			if (info != null) antRadioVersion = info.versionName;
		}
		catch (Exception e) {}
		
		try {		
			info = manager.getPackageInfo("com.dsi.ant.usbservice", 0);
			if (info != null) antUsbVersion = info.versionName;
		}
		catch (Exception e) {}		
		
		//-------- Strava Manager -------- -----------
		
		stravaClient = new StravaClient() {
			
			@Override
			public void log(String text) {
				sTracksInit.this.log(text);
			}
			
			@Override
			public void onError(String message) {
				sTracksInit.this.showInfo(message);
			}
			
			@Override
			public void onTokensUpdated(String access_token, String refresh_token, long expires_at,	boolean athlete_changed) {
				
				// expires_at is in seconds and is multiplied by 1000 to give the milliseconds
				// SimpleDateFormat expects.
				String token_time = new SimpleDateFormat("HH:mm:ss").format (expires_at * 1000L);
				String token_date = new SimpleDateFormat("yyyy-MM-dd").format (expires_at * 1000L);
				
				// Tokens are stored before the empty check, so an empty access token still clears
				// the fields but skips the athlete lookup, the account refresh and the config
				// write.
				stravaToken = access_token;
				stravaRefreshToken = refresh_token;
				stravaExpiresAt = expires_at;
				
				if (access_token.equals("")) return;
				
				String athlete_first_name = "";
				String athlete_last_name = "";
				String athlete_gender = "";
				// getAthlete receives a three-slot array to fill; the display name is built from
				// the first two slots, joined by a space.
				String[] info = { athlete_first_name, athlete_last_name, athlete_gender };
				stravaClient.getAthlete(info);
				
				// A null response means the athlete call failed. The alert shows the client's
				// error and the new tokens stay in memory without being written to the config.
				if (stravaClient.getResponse() == null) {
					sTracksInit.this.showAlert("Strava Error",stravaClient.getError());
				    return;
				}
				
				stravaUserName = info[0] + " " + info[1];
				
				// refresh strava account
				
				refreshStravaAccount();
				
				log("");
				log("strava_update");
				log("user_name:     "+stravaUserName);
				// The tokens themselves are never written to the log, only their expiry.
				log("access_token:  (hidden)");
				log("refresh_token: (hidden)");
				log("expires at:    "+token_date + " " + token_time);
				log ("");
				
				// Persists the new tokens and user name.
				writeConfig(true);
				
				sTracksInit.this.showInfo("Strava Token  "+ token_time);
			}
			
		};
		
		
		// Strava sync works on the Tracks/Server folder created above.
		stravaClient.syncFolder = tracksServerDir;

		//-------- Layout Params ---------------------
		
		titleHeight = (int) (displayHeightDp / 17);
		if (titleHeight < 30)  titleHeight = 30;
		if (titleHeight > 50)  titleHeight = 50;


		headerLayout = (LinearLayout) findViewById(R.id.top_text_layout);
		headerLayout.getLayoutParams().height = dpToPx(titleHeight);

		headerText = (TextView) findViewById (R.id.center_text);
		headerText.setClickable(true);	
		signImage     = (ImageView) findViewById (R.id.sign_image_top);
		extraImage = (ImageView) findViewById (R.id.extra_image_top);
		saveIcon  = (ImageView) findViewById (R.id.data_save_icon);
		saveIcon.setClickable(false);
		saveProgress = (ProgressBar) findViewById(R.id.settings_save_progress);
		menuButton  = (ImageButton) findViewById (R.id.show_menu_icon); 
		
		// Tracks the pressed state for the header highlight and returns false, so the click and
		// long click listeners still receive the event.
		headerText.setOnTouchListener(new View.OnTouchListener() {	
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) headerPressed = true;
				if (event.getAction()==MotionEvent.ACTION_UP)   headerPressed = false;
				updateHeaderText();
				return false;
			}
		});
		// A tap does nothing while input is locked, opens the config help page in help mode, and
		// otherwise runs button action 6.
		headerText.setOnClickListener (new View.OnClickListener() {
			public void onClick(View v) {
				if (inputLocked) return;
				if (helpMode) {
					openHelp("config_page.html");
				}
				else onButtonAction(6);
			}
		});

		headerText.setOnLongClickListener (new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// The long press vibrates and clears the pressed flag itself; the highlight is
				// reset even when the action is then blocked by the lock or help mode.
				vibrate(50);        
				headerPressed = false;
				updateHeaderText();
				if (inputLocked) return true;
				if (helpMode) return true;
				onButtonAction(7);
				return true;
			}
		});
		
		menuButton.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// Opens the popup built in initMainView() with a left-slide animation.
				popupMenu.showWithAnimation(1,-1,R.style.PopupAnimationLeft);
			}
		});
		
		menuButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The long press is consumed in every case but only opens the developer menu in
				// developer mode.
				if (!sTracksRoot.developerMode) return true;
				vibrate(50);
				showDeveloperMenu();
				return true;
			}
		});
		
		//--------  Updates ----------------------           
		
		updateController = new UpdateController(this, programFolder, "stracks", "sTracks", versionCode*1E-3f) 
		{
			@Override
			public void showMessage(String message) {
				sTracksInit.this.showInfo("Update Error: " + message);
			}
			
			@Override
			public void log(String message) {
				sTracksInit.this.log(message);
			} 
		};
		
		// Both branches use the same host; only the product name differs, which selects the
		// development or the release update channel.
		if (sTracksRoot.developerMode) {
			updateController.setUpdateHost(serverHost);
			updateController.setProduct("stracks_devel");
		}
		else { 
			updateController.setUpdateHost(serverHost);
			updateController.setProduct("stracks");
		}
		updateController.setVariant(appVariant);
		// Update settings live in the same preferences file that onLayoutInit() reads the page
		// layout from.
		updateController.loadPreferences("sTracksPrefsFile");
		
		stravaHelper = new StravaHelper(this) {
			
		};			
		
		// The release notes are copied from the assets to the program folder so the file viewer
		// can open them after an update.
		assetHelper.copyAsset("Release-Notes.txt",releaseNotesFile);  
		
		monoTypeface  = Typeface.MONOSPACE;    
		textTypeface  = assetHelper.loadTypeface("Roboto-Regular.ttf");
		
		// A fixed user agent string is the fallback; it is kept when reading the system's default
		// user agent throws.
		userAgent = "Mozilla/5.0 (Linux; Android 11; Pixel 3a Build/RQ2A.210305.006; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/89.0.4389.105 Mobile Safari/537.36";
		try
		{
			if (Build.VERSION.SDK_INT >= 17) {
				userAgent = WebSettings.getDefaultUserAgent(this);
			} else {
				// Before API 17 there is no static accessor, so a WebView is created just to read
				// its user agent.
				userAgent = new WebView(this).getSettings().getUserAgentString();
			}
		} catch (Exception e) { }
		
		log("");
		log("user agent: "+userAgent);
		log("");
		
		log("Manifest Permissions");
		
		try
		{
			PackageInfo info_pi = manager.getPackageInfo(packageName,PackageManager.GET_PERMISSIONS);
			String[] permissions = info_pi.requestedPermissions;
			String permission;
			if (permissions != null)
			{
				// Only permissions in the android.permission namespace are logged, without that
				// prefix; INSTALL_PACKAGES also sets canInstallPackages.
				for (String p : permissions)
				{
					if (p.startsWith("android.permission."))
					{
						permission = p.replace("android.permission.","");
						log(permission);
						if (permission.equals("INSTALL_PACKAGES"))
							canInstallPackages = true;
					}
				}
			}
		}
		catch (Exception e) { }
		
		log("");
		if (canInstallPackages) log("INSTALL_PACKAGES = YES");
		else   log("INSTALL_PACKAGES = NO");
		log("");
		if (permissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE"))
			log("WRITE_EXTERNAL_STORAGE: YES");
		else 
			log("WRITE_EXTERNAL_STORAGE: NO");
		log("");
		
		logPath("program_folder",programFolder);
		// ANDROID_ID is logged below as deviceId.
		deviceId = android.provider.Settings.Secure.getString(this.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		
		log("");
		log("developer mode = "+ sTracksRoot.developerMode);
		log("");
		log("ANDROID     "+ android.os.Build.VERSION.RELEASE);
		log("SDK         "+ android.os.Build.VERSION.SDK_INT);
		log("BOARD       "+ android.os.Build.BOARD);
		log("BRAND       "+ android.os.Build.BRAND);
		log("DEVICE      "+ android.os.Build.DEVICE);
		log("DISPLAY     "+ android.os.Build.DISPLAY);
		log("ID          "+ android.os.Build.ID);
		log("MODEL       "+ android.os.Build.MODEL);
		log("PRODUCT     "+ android.os.Build.PRODUCT);
		log("TAGS        "+ android.os.Build.TAGS);
		log("TIME        "+ android.os.Build.TIME);
		log("");
		log("ANDROID_ID  "+ deviceId);
		log("");
		log("saved state =  "+ restartFlag);
		log("");
		log(format("Display Width  %4d px / %3.0f dp", screenWidth, screenWidthDp));
		log(format("Display Height %4d px / %3.0f dp", screenHeight, displayHeightDp));
		log(format("Real    Height %4d px / %3.0f dp", realScreenHeight, realScreenHeightDp));
		log("");
		log(format("fontScale = %.2f",getResources().getConfiguration().fontScale));
		log("");
		
		Runtime runtime = Runtime.getRuntime();
		// Byte counts are divided by 1048576 (1024 × 1024) to give MB.
		maxMemoryMb = runtime.maxMemory() / 1048576f;
		log(format("Max  Memory: %5.2f MB",maxMemoryMb));
		log(format("Free Memory: %5.2f MB",runtime.freeMemory() / 1048576f));
		
		log("");
		log("Free Space");
		
		// Free and total space come from the data partition: byte counts are block counts times
		// the block size, for example 1,000,000 free blocks × 4096 bytes ≈ 3906 MB.
		File files_path = Environment.getDataDirectory();
		StatFs files_stat = new StatFs(files_path.getPath());
		long files_total_blocks = files_stat.getBlockCountLong();
		internalTotalBytes = files_total_blocks * files_stat.getBlockSizeLong();
		long files_free_blocks  = files_stat.getAvailableBlocksLong();
		internalFreeBytes = files_free_blocks * files_stat.getBlockSizeLong();
		long total_blocks = files_stat.getBlockCountLong();
		externalTotalBytes = total_blocks * files_stat.getBlockSizeLong();
		long free_blocks  = files_stat.getAvailableBlocksLong();
		externalFreeBytes = free_blocks * files_stat.getBlockSizeLong();		
		float free = internalFreeBytes / 1048576f;
		float total = internalTotalBytes / 1048576f;
		log(format("internal:  %.0f / %.0f MB",free,total));
		log(format("external:  %.0f / %.0f MB", externalFreeBytes / 1048576f, externalTotalBytes / 1048576f));
		log("");
		
		deviceModel = android.os.Build.MODEL;
		
		GregorianCalendar time = new GregorianCalendar();
		time.getTimeZone().getOffset(time.getTime().getTime());
		
		// The country comes from the locale, and a ready SIM card's country overrides it.
		countryCode   = Locale.getDefault().getCountry();
		log("Locale Country Code: "+countryCode);	
		
		languageCode = Locale.getDefault().getLanguage();
		log("Locale Language Code: "+languageCode);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);				
		int simState = tm.getSimState();  	
		if (simState == TelephonyManager.SIM_STATE_READY)
		{
			String simCountryISO = tm.getSimCountryIso();
			countryCode = simCountryISO;
			log("Simcard Country Code: "+countryCode);
		} 
		// equalsIgnoreCase is needed because SIM country codes come in lower case ("us"). Only US
		// selects unit system 1; every other country gets 0.
		unitSystem = countryCode.equalsIgnoreCase("US") ? 1 : 0;
		
		// The emulator is recognized by its build product name.
		isEmulator = android.os.Build.PRODUCT.equals("google_sdk") || 
		android.os.Build.PRODUCT.equals("sdk");
		
		log("");
		log("EMULATOR = "+isEmulator);
		log("");		
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);		
		
		log("Sensors:");
		List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL); 
		for (int i=0; i<sensorList.size(); ++i)
		{
			log(format("Sensor-%02d: ",i)+sensorList.get(i).getName());
		}
		log("");
		
		// The barometer decides later whether the baro elevation series can be selected; the
		// orientation sensor feeds orientationListener.
		barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);		
		orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		Sensor light_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		// Uses the orientation sensor's first value as the compass heading in degrees, redraws the
		// compass if it is shown, and rotates the map when orientationMode is 2.
		orientationListener = new SensorEventListener() 
		{
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}
			
			public void onSensorChanged(SensorEvent event) {
				
				compassHeading = event.values[0];
				
				if (compassView != null) updateCompass();
				
				if (orientationMode == 2) mapView.setRotation(compassHeading);
			}
		};
		
		// Smooths the accelerometer and magnetic readings with a 0.5 low-pass filter, builds a
		// rotation matrix and derives the azimuth from it.
		SensorEventListener mySensorEventListener  = new SensorEventListener()  
		{	
			@Override
			public void onSensorChanged(SensorEvent event) 
			{
				if (event.sensor.getType() == Sensor.TYPE_LIGHT) 
				{
					float light_value = event.values[0];             //  Light value in SI lux units
				}
				
				if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
				{
					for(int i =0; i < 3; i++)
					{
						// Each new reading moves the stored value halfway toward it, for example
						// 9.0 and a reading of 10.0 give 9.5.
						gravity[i] = 0.5f * gravity[i] + 0.5f * event.values[i];
					}
				}
				
				if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
				{
					for(int i =0; i < 3; i++)
					{
						geomagnetic[i] = 0.5f * geomagnetic[i] + 0.5f * event.values[i];
					}
					
					float[] rotation = new float[9];
					// Load rotation matrix
					SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic);
					
					// Return the orientation values
					float[] values = new float[3];
					SensorManager.getOrientation(rotation, values);
					
					// The heading is averaged as sine and cosine rather than as an angle so that
					// headings across north average correctly: 359° and 1° give about 0°, not
					// 180°.
					headingSin = 0.5f * headingSin + 0.5 * Math.sin(values[0]);
					headingCos = 0.5f * headingCos + 0.5 * Math.cos(values[0]);
					
					float heading = (float) (Math.toDegrees(Math.atan2(headingSin, headingCos)));   // compass_heading
					
					// atan2 returns −180 to 180 degrees; negative results are shifted into 0–360,
					// for example −90 becomes 270.
					if (heading < 0) heading += 360;
					
					compassHeading = heading;
					if (compassView != null) updateCompass();
					
					if (orientationMode == 2) mapView.setRotation(compassHeading);			
				}
			}
			
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
			
		};
		
		// The listener is only registered when the device has a light sensor.
		if(light_sensor != null)
		{
			sensorManager.registerListener(mySensorEventListener, light_sensor ,SensorManager.SENSOR_DELAY_NORMAL);
		}  
		
		batteryReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context c, Intent intent) 
			{
				// The battery level is stored as a fraction, for example level 45 of scale 100
				// gives 0.45; missing or invalid extras give −1.
				float level = intent.getIntExtra("level", -1);
				float scale = intent.getIntExtra("scale", -1);
				intent.getIntExtra("status", -1);
				if (level >= 0 && scale > 0)
				{
					batteryLevel = level / scale;
				}
				else batteryLevel = -1.000;
			}
		};
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, intentFilter);
		
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		initVolume();
		
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// From Android N on, satellite data comes from GnssStatus; older versions use the
		// GpsStatus listener below. Both fill the same sat arrays and counts.
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N)
		{
			locationManager.registerGnssStatusCallback(new GnssStatus.Callback() {
				@Override
				public void onFirstFix(int ttffMillis) {
					sTracksInit.this.log  ("");
					sTracksInit.this.log(sTracksInit.this.format("GPS_EVENT: first fix (%d msec)",ttffMillis));
				}
				
				@Override
				public void onSatelliteStatusChanged(GnssStatus status) {
					// Satellites with CN0 below 1.4 dB-Hz are skipped, and the rest are packed to
					// the front of the sat arrays. Only the first maxSatellites entries of the
					// status are examined, and usedSatellites counts the kept ones used in the
					// fix.
					usedSatellites = 0;
					int status_len = status.getSatelliteCount();
					if (status_len > maxSatellites) status_len = maxSatellites;
					int sat_count = 0;
					for (int i=0; i<status_len; i++) {
						if (status.getCn0DbHz(i) < 1.4f)  continue;   // CN0 == 0
						if (status.usedInFix(i))  usedSatellites++;
						satConstellation[sat_count] = status.getConstellationType(i);
						satSnr[sat_count] = status.getCn0DbHz(i);
						satSvid[sat_count] = status.getSvid(i);
						satAzimuth[sat_count] = status.getAzimuthDegrees(i);
						satElevation[sat_count] = status.getElevationDegrees(i);
						satUsedInFix[sat_count] = status.usedInFix(i);
						satHasAlmanac[sat_count] = status.hasAlmanacData(i);
						satHasEphemeris[sat_count] = status.hasEphemerisData(i);
						sat_count++;
					}
					// satelliteCount is published after the arrays are filled; readers should use
					// only the first satelliteCount entries.
					satelliteCount = sat_count;
				}
				@Override
				public void onStarted() {
					sTracksInit.this.log  ("");
					sTracksInit.this.log("GPS_EVENT: started");
				}
				@Override
				public void onStopped() {
					sTracksInit.this.log ("");
					sTracksInit.this.log("GPS_EVENT: stopped");
				}
			});
		}
		else
		{
			locationManager.addGpsStatusListener(new GpsStatus.Listener() {
				@Override
				public void onGpsStatusChanged(int event) {
					switch (event) 
					{
						case GpsStatus.GPS_EVENT_STARTED:
							sTracksInit.this.log ("GPS_EVENT: started");
							break;		            
						case GpsStatus.GPS_EVENT_STOPPED:
							sTracksInit.this.log ("GPS_EVENT: stopped");
							break;		           
						case GpsStatus.GPS_EVENT_FIRST_FIX:
							sTracksInit.this.log ("GPS_EVENT: first fix");
							break;		           
						case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
							// The legacy path asks the location manager for a fresh status on each
							// satellite event and filters by SNR with the same 1.4 threshold.
							GpsStatus status = locationManager.getGpsStatus(null); 
							int maxSats = status.getMaxSatellites();
							int timeToFirstFix = status.getTimeToFirstFix();
							Iterable<GpsSatellite> it;
							it = status.getSatellites();
							satelliteCount = 0;
							usedSatellites = 0;
							int sat_count = 0;
							for (GpsSatellite satellite  : it ) {
								if(satellite.getSnr() < 1.4f) continue;
								if (satellite.usedInFix()) usedSatellites++;
								// The legacy API has no constellation, so it is derived from the
								// PRN: up to 32 counts as GPS, up to 96 as GLONASS and higher as
								// BeiDou, for example PRN 70 becomes GLONASS.
								if (satellite.getPrn() <= 32) satConstellation[sat_count] = GnssStatus.CONSTELLATION_GPS;
								else if (satellite.getPrn() <= 96) satConstellation[sat_count] = GnssStatus.CONSTELLATION_GLONASS;
								else satConstellation[sat_count] = GnssStatus.CONSTELLATION_BEIDOU;
								satSnr[sat_count] = satellite.getSnr();
								satSvid[sat_count] = satellite.getPrn();
								satAzimuth[sat_count] = satellite.getAzimuth();
								satElevation[sat_count] = satellite.getElevation();
								satUsedInFix[sat_count]  = satellite.usedInFix();
								satHasAlmanac[sat_count]  = satellite.hasAlmanac();
								satHasEphemeris[sat_count]  = satellite.hasEphemeris();
								sat_count++;
								// Here the cap applies to stored satellites, so the loop stops
								// once maxSatellites entries have been written.
								if (sat_count == maxSatellites) break;
							}							
							satelliteCount = sat_count;
							break;
					}			
				}
			});
		}
		
		//-------- Broadcast Receiver  --------------------
		
		deviceReceiver = new InitHandler() 
		{
			@Override
            public void onReceive(Context context, Intent intent)
			{
				// Every broadcast is ignored while a track is being replayed.
				if (replaying) return;
				String action = intent.getAction();
				
				if (action.equals("sTracks_Provider_Track_Cmd"))
				{
					String track_cmd = intent.getStringExtra("value");
					if (track_cmd == null) return;
					// Only "start" is acted on; other track commands and a missing value are
					// ignored.
					if (track_cmd.equals("start")) startRecording();
					return;
				}
				
				if (action.equals("STRACKS_UPDATE_DEVICE_MESSAGE"))
				{	
					String devices = intent.getStringExtra("device");
					String messages = intent.getStringExtra("msg");
					String values = intent.getStringExtra("val");
					int device_num = intent.getIntExtra("id",0);
					log("");
					log("UPDATE_DEVICE_MESSAGE");
					log(devices+" ("+device_num+") "+messages+" "+values);
					
					// The numeric device id is turned into the string form that the stored device
					// ids and device lists use.
					String sensor_id = format("%d",device_num);
					if (devices.equals("network")) 
					{
						if (values.equals("wifi")) {
							if (messages.equals("available"))   {}
						}
						else if (values.equals("mobile")) 
						{
							if (messages.equals("available"))   {}
						}			
					}	

					else if (devices.equals("gps")) 
					{
						// The GPS availability flag is true only for the message "available".
						gpsAvailable = messages.equals("available");
					}
					
					else if (devices.equals("hxm")) 
					{
						if (messages.equals("connect"))
						{
							// The name of the connected Bluetooth heart rate sensor is kept until
							// the disconnect message, which shows it and then clears it.
							btHrSensor = values;
							showInfo("Bluetooth HR-Sensor: "+btHrSensor);
						}
						if (messages.equals("disconnect"))
						{
							showInfo(btHrSensor+" disconnected.");
							btHrSensor = null;
						}
					}
					
					else if (devices.equals("hrate")) 
					{			
						// Each ANT sensor type follows the same states: 0 stopped or disconnected,
						// 1 scanning, 2 connected. "stopped" also clears the device list, and a
						// missing dependency or adapter sets antAvailable to 0, which the sensor
						// dialog shows as unavailable.
						if (messages.equals("stopped")) 
						{
							hrConnectedId = null;
							hrDevices.clear();
							hrState = 0;
							if (values.equals("DEPENDENCY_NOT_INSTALLED") || 
								values.equals("ADAPTER_NOT_DETECTED"))
							{
								antAvailable = 0;
								log("hr: ant_available = 0");
							}
							refreshHrRow();
						}
						if (messages.equals("scanning")) 
						{
							hrConnectedId = null;
							hrDevices.clear();
							hrState = 1;
							refreshHrRow();
						}
						if (messages.equals("device")) 
						{
							// Found devices are appended to the list. The "New ANT+ Devices"
							// notice only appears for the first device that differs from the
							// stored id, because newDeviceCount is checked before it is
							// incremented and is not reset here.
							hrDevices.add(sensor_id);
							if (!hrDeviceId.equals(sensor_id)) 
							{
								if (newDeviceCount++ == 0) showInfo("New ANT+ Devices");
							}
							refreshHrRow();
						}
						if (messages.equals("connected")) 
						{
							// On connect the id is remembered, and the config is written only when
							// it differs from the stored device id, so reconnecting the same
							// sensor causes no write.
							hrState = 2;
							hrConnectedId = sensor_id;
							if (!hrDeviceId.equals(sensor_id)) 
							{
								hrDeviceId = sensor_id;
								writeConfig(true);
							}
							hrStatus = values;
							if (hrDevices.isEmpty()) hrDevices.add(sensor_id);
							refreshHrRow();			
						}
						// "stopped" matches this block too, after the stopped block above; the
						// repeat only resets the same fields again.
						if (messages.equals("disconnected") || messages.equals("stopped")) 
						{
							hrConnectedId = null;
							hrState = 0;
							refreshHrRow();
						}
						if (messages.equals("state")) 
						{					
							hrStatus = values;
							refreshHrRow();
						}
						if (messages.equals("battery")) 
						{
							hrBattery = values;
							refreshHrRow();
						}
					}
							
					else if (devices.equals("power")) 
					{			
						if (messages.equals("stopped")) 
						{
							powerConnectedId = null;
							powerDevices.clear();
							powerState = 0;
							if (values.equals("DEPENDENCY_NOT_INSTALLED") || 
								values.equals("ADAPTER_NOT_DETECTED"))
							{
								antAvailable = 0;
								log("pwr: ant_available = 0");
							}
							refreshPowerRow();
						}
						if (messages.equals("scanning")) 
						{
							powerDevices.clear();
							powerConnectedId = null;
							powerState = 1;
							refreshPowerRow();
						}
						if (messages.equals("device")) 
						{
							powerDevices.add(sensor_id);
							// Same first-new-device notice as for heart rate, shared through the
							// one newDeviceCount counter across all sensor types.
							if (!powerDeviceId.equals(sensor_id)) if (newDeviceCount++ == 0) showInfo("New ANT+ Devices");
							refreshPowerRow();
						}
						if (messages.equals("connected")) 
						{
							powerState = 2;
							powerConnectedId = sensor_id;
							if (!powerDeviceId.equals(sensor_id)) 
							{
								powerDeviceId = sensor_id;
								writeConfig(true);
							}
							powerStatus = values;
							if (powerDevices.isEmpty()) powerDevices.add(sensor_id);
							refreshPowerRow();
						}
						if (messages.equals("disconnected") || messages.equals("stopped")) 
						{
							powerConnectedId = null;
							powerState = 0;
							refreshPowerRow();
						}
						if (messages.equals("battery")) 
						{
							powerBattery = values;
							refreshPowerRow();
						}
						if (messages.equals("calibration")) 
						{					
							// Calibration and auto-zero replies from the power sensor are only
							// shown to the user.
							showInfo("Manual Calibration: "+values);
						}
						if (messages.equals("auto_zero_on")) 
						{					
							showInfo("Auto Zero On: "+values);
						}
						if (messages.equals("auto_zero_off")) 
						{					
							showInfo("Auto Zero Off: "+values);
						}
						if (messages.equals("state")) 
						{
							powerStatus = values;
							refreshPowerRow();
						}
					}
					
					else if (devices.equals("cadence")) 
					{			
						if (messages.equals("stopped")) 
						{
							cadenceConnectedId = null;
							cadenceDevices.clear();
							cadenceState = 0;
							if (values.equals("DEPENDENCY_NOT_INSTALLED") || 
								values.equals("ADAPTER_NOT_DETECTED"))
							{
								antAvailable = 0;
								log("cad: ant_available = 0");
							}
							refreshCadenceRow();
						}
						if (messages.equals("scanning")) 
						{
							cadenceConnectedId = null;
							cadenceDevices.clear();
							cadenceState = 1;
							refreshCadenceRow();
						}
						if (messages.equals("device")) 
						{
							cadenceDevices.add(sensor_id);
							if (!cadenceDeviceId.equals(sensor_id)) if (newDeviceCount++ == 0) showInfo("New ANT+ Devices");
							refreshCadenceRow();
						}
						if (messages.equals("connected")) 
						{
							cadenceState = 2;
							cadenceConnectedId = sensor_id;
							if (!cadenceDeviceId.equals(sensor_id)) 
							{
								cadenceDeviceId = sensor_id;
								writeConfig(true);
							}
							cadenceStatus = values;
							if (cadenceDevices.isEmpty()) cadenceDevices.add(sensor_id);
							refreshCadenceRow();
						}
						if (messages.equals("disconnected") || messages.equals("stopped")) 
						{
							cadenceConnectedId = null;
							cadenceState = 0;
							refreshCadenceRow();
						}
						if (messages.equals("state")) 
						{
							cadenceStatus = values;
							refreshCadenceRow();
						}
						if (messages.equals("battery")) 
						{
							cadenceBattery = values;
							refreshCadenceRow();
						}
					}
							
					else if (devices.equals("temp")) 
					{			
						if (messages.equals("stopped")) 
						{
							tempConnectedId = null;
							tempDevices.clear();
							tempState = 0;
							if (values.equals("DEPENDENCY_NOT_INSTALLED") || 
								values.equals("ADAPTER_NOT_DETECTED"))
							{
								antAvailable = 0;
								log("temp: ant_available = 0");
							}
							refreshTempRow();
						}
						if (messages.equals("scanning")) 
						{
							tempConnectedId = null;
							tempDevices.clear();
							tempState = 1;
							refreshTempRow();
						}
						if (messages.equals("device")) 
						{
							tempDevices.add(sensor_id);
							if (!tempDeviceId.equals(sensor_id)) if (newDeviceCount++ == 0) showInfo("New ANT+ Devices");
							refreshTempRow();
						}
						if (messages.equals("connected")) 
						{
							tempState = 2;
							tempConnectedId = sensor_id;
							if (!tempDeviceId.equals(sensor_id)) 
							{
								tempDeviceId = sensor_id;
								writeConfig(true);
							}
							tempStatus = values;
							if (tempDevices.isEmpty()) tempDevices.add(sensor_id);
							refreshTempRow();
						}
						if (messages.equals("disconnected") || messages.equals("stopped")) 
						{
							tempConnectedId = null;
							tempState = 0;
							refreshTempRow();
						}
						if (messages.equals("state")) 
						{
							tempStatus = values;
							refreshTempRow();
						}
						if (messages.equals("battery")) 
						{
							tempBattery = values;
							refreshTempRow();
						}
					}
					// Counts the sensors currently in state 2, giving a value from 0 to 4.
					connectedDevices = (hrState == 2 ? 1 : 0) + (powerState == 2 ? 1 : 0) + (cadenceState == 2 ? 1 : 0) + (tempState == 2 ? 1 : 0);

				}
				
				if (action.equals("STRACKS_UPDATE_TRACKPOINT"))  
				{	
					// Extras that are missing fall back to defaults. An accuracy of −1 marks a
					// point without a fix, and −9999 marks missing altitude or distance values.
					long utc = intent.getLongExtra("time",0);
					double lon = intent.getDoubleExtra("lon",0.0);
					double lat = intent.getDoubleExtra("lat",0.0);
					double alt = intent.getDoubleExtra("alt",0.0);
					float speed = intent.getFloatExtra("spd",0.0f);
					float accuracy = intent.getFloatExtra("acc",-1f);
					courseLon = intent.getDoubleExtra("crs_lon",0.0);		// course_longitude
					courseLat = intent.getDoubleExtra("crs_lat",0.0);		// course_latitude
					courseDistance = intent.getDoubleExtra("crs_dst",0.0);     // course_distance
					courseAscent = intent.getDoubleExtra("crs_asc",0.0);		// course_ascend
					// The remaining course values are the course totals minus progress, for
					// example 50000 − 12000 = 38000 m to go.
					courseRemainingDistance = courseLength - courseDistance;
					courseRemainingAscent = courseClimb - courseAscent;
					courseClosestDistance = intent.getDoubleExtra("crs_closest_dst",-9999);
					
					// A course target is only set when a course is loaded and both target
					// coordinates are nonzero; otherwise it is null, and the overlay below then
					// has its target cleared.
					if (courseLocation != null && courseLon != 0f && courseLat != 0f)
					{
						courseTargetLocation = new Location("GPS");
						courseTargetLocation.setLatitude(courseLat);
						courseTargetLocation.setLongitude(courseLon);
					}
					else courseTargetLocation = null;
					if (overlay != null) {
						overlay.setTargetLocation(courseTargetLocation);
					}
					
					pressure = intent.getFloatExtra("prs",0f);            // pressure
					pressureNn = intent.getFloatExtra("prsnn",0f);         // pressure_nn
					int cal = intent.getIntExtra("cali",0);        // calibration_value
					
					// A calibration value higher than the last one seen counts as a new
					// calibration, and the course location is added as an overlay point.
					if (cal > calibrationValue) 
					{
						calibrationValue = cal;
						if (courseLocation != null) overlay.addOverlayPoint (courseLocation);
					}
					
					double gps_alt   = intent.getDoubleExtra("gps_alt",-9999);
					double srtm3_alt = intent.getDoubleExtra("srtm3_alt",-9999);
					double srtm3_dist = intent.getDoubleExtra("srtm3_dist",-9999);
					homeDistance = intent.getDoubleExtra("home_dist",-9999); 
					double baro_alt = intent.getDoubleExtra("baro_alt",-9999);
					float sensor_speed = intent.getFloatExtra("speed",0f);
					float heading = intent.getFloatExtra("heading",0f);
					float temp = intent.getFloatExtra("temp",-100f);
					// −100 means no temperature, and it also marks minTemperature as not yet set.
					if (temp > -100)
					{
						temperature = temp;
						if (temp > maxTemperature) maxTemperature = temp;
						if (temp < minTemperature || minTemperature == -100) minTemperature = temp;
					}
					int hr = intent.getIntExtra("hrt",0);
					if (hr >= 0)
					{
						// For heart rate and heart rate reserve, a minimum of 0 means not yet set,
						// so the first reading becomes the minimum.
						heartRate = hr;
						if (hr > heartRateMax) heartRateMax = hr;
						if (hr < minHeartRate || minHeartRate == 0) minHeartRate = hr;
					}
					hrvTime = intent.getIntExtra("hrvt",0);
					artefacts = intent.getIntExtra("artefacts",0);
					float hrr = intent.getFloatExtra("hrr",0f);
					if (hrr >= 0)
					{
						heartRateReserve = hrr;
						if (hrr > maxHeartRateReserve) maxHeartRateReserve = hrr;
						if (hrr < minHeartRateReserve || minHeartRateReserve == 0) minHeartRateReserve = hrr;
					}
					sdnn = intent.getFloatExtra("sdnn",0f);
					float rmssd = intent.getFloatExtra("rmssd",0f);
					if (rmssd >= 0)
					{
						this_rmssd(rmssd);
					}
					pnn50 = intent.getFloatExtra("pnn50",0f);
					
					power = intent.getIntExtra("pwr",0);
					if (power > maxPower) maxPower = power;
					torque = intent.getFloatExtra("trq",0f);
					cadence = (int) intent.getFloatExtra("cad",0f);
					if (cadence > maxCadence) maxCadence = cadence;
					sensorSpeed = intent.getFloatExtra("spd",0f);
					sensorDistance = intent.getFloatExtra("dst",0.0f);
					int lap_number = intent.getIntExtra("lap",-1);
					// A lap number in the extras triggers the summary of the current lap.
					if (lap_number != -1) showLapSummary(currentLap);
					
					// Only points with a fix and outside replay go through updateSensorData;
					// otherwise just the baro altitude and the time are updated.
					if (accuracy >= 0 && !replaying)
					{      						    					    
						Location loc = new Location("GPS");
						loc.setTime(utc);
						loc.setLongitude(lon);
						loc.setLatitude(lat);
						loc.setAltitude(alt);
						loc.setSpeed(speed);
						loc.setAccuracy(accuracy);		
						updateSensorData(loc,gps_alt,srtm3_alt,baro_alt,srtm3_dist,homeDistance,sensor_speed,heading);
					}
					else
					{
						altitudes[2] = baro_alt;       // baro_alt
						updateTime(utc);
					}
					
					if (replaying) 
					{
						log("TRACK LOADING: NO TIMER ACTION");
					}
					else 
					{
						// Each live track point also advances the display timer with the point's
						// time.
						onTick(utc);
					}
				}
				
				if (action.equals("STRACKS_SERVICE_STOP_SELF")) {
					// Shows a notice that the free version's time limit was reached; the delay
					// task closes it after 3000 ms using its own Timer.
					final AlertDialogFragment mBox = new AlertDialogFragment(sTracksInit.this,"sTracks Free");
					mBox.setMessage("Time limit reached " + System.currentTimeMillis());
					mBox.setNeutralButton("OK", null);
					mBox.displayDialog();
					
					final Timer delay_timer = new Timer();
					delay_timer.schedule(new DelayedDismissTask2(this,mBox,delay_timer),3000);
					
				}
			}

			// Stores RMSSD and its natural log and turns the log into a score, plus the running
			// min and max. The factor 15.384615 is 100 / 6.5, so ln 6.5 (about 665) maps to 100;
			// for example RMSSD 40 gives ln ≈ 3.69 and a score of ≈ 56.7.
			private void this_rmssd(float rmssd)
			{
				rmssdValue = rmssd;
				lnRmssd = rmssd > 0 ? (float) Math.log(rmssd) : 0f;
				hrvScore = lnRmssd * 15.384615f;     // tranform RMSSD by normalizing the natural log into the range 0 to 100
				if (rmssd > maxRmssd) maxRmssd = rmssd;
				if (rmssd < minRmssd || minRmssd == 0) minRmssd = rmssd;
			}
		};
		
		// The filter lists the four actions the receiver handles.
		IntentFilter filter = new IntentFilter();
		filter.addAction("STRACKS_UPDATE_DEVICE_MESSAGE");
		filter.addAction("STRACKS_UPDATE_TRACKPOINT");
		filter.addAction("STRACKS_SERVICE_STOP_SELF");
		filter.addAction("sTracks_Provider_Track_Cmd");
		// On Android 13 and later the receiver is registered as not exported; before that, senders
		// must hold the app's own ".permission.RECEIVE" permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(deviceReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(deviceReceiver,filter,getPackageName()+".permission.RECEIVE",null);
		}
		
		//---------- Last Known Location ---------------------
		
		Location loca = locationManager.getLastKnownLocation("gps");
		// The newer of the GPS and network last fixes is used; network wins only when strictly
		// newer, and the result is null when neither provider has a fix.
		Location locn  = locationManager.getLastKnownLocation("network");
		long loca_time = (loca == null) ? 0 : loca.getTime();
		long locn_time = (locn == null) ? 0 : locn.getTime();
		lastKnownLocation = loca;
		if (locn_time > loca_time) {
			lastKnownLocation = locn;
			location_source = "net";
		}
		
		log("");
		if (lastKnownLocation == null) {
			log("Last Known Location: null");
		}
		else 
		{
			log("Last Known Location: "+location_source);
			log(format("%.6f / %.6f / %3.0f acc: %.0f",lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude(),lastKnownLocation.getAltitude(),lastKnownLocation.getAccuracy()));
		}
		
	}

	/**
	 * Runs from the runnable posted in initialize(), after layout, so window and view positions
	 * are real. It builds every page, the charts, the map and the buttons, restores preferences,
	 * starts the service and timer, and ends either in track loading, intent handling or the
	 * update check.
	 */
	public void onLayoutInit() {

		log("");
		log("ACTIVITY START");
		log(format("elapsed time: %d msec",elapsedSinceStart()));
		
		getWindow();  

		log("");
		log("layout_init ");
		log("");
		// The status bar height is the first nonzero of three sources: the content view's top, the
		// visible frame's top, and the system dimension resource. Fullscreen mode forces it to 0.
		statusBarHeight = 0;
		
		final Window win = getWindow();
		View contentView = win.findViewById(Window.ID_ANDROID_CONTENT);
		int contentTop = contentView.getTop();
		
		log("contentViewTop:    "+contentTop);
		
		Rect frameRect = new Rect();
		win.getDecorView().getWindowVisibleDisplayFrame(frameRect);
		log("frameRect.top:     "+frameRect.top);
		
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		int resourceHeight = 0;
		if (resourceId > 0) resourceHeight = resources.getDimensionPixelSize(resourceId);
		log("resource_height:   "+resourceHeight);

		if (statusBarHeight == 0) statusBarHeight = contentTop;
		if (statusBarHeight == 0) statusBarHeight = frameRect.top;
		if (statusBarHeight == 0) statusBarHeight = resourceHeight;

		if ((rootView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)!= 0) {
			statusBarHeight = 0;
			
		}
		
		log("status_bar_height: "+statusBarHeight);
		log("");

		log ("title_height: dip = "+titleHeight);
		log ("title_height: pix = "+dpToPx(titleHeight));

		// The top margin is the status bar plus the title bar in pixels, for example 72 +
		// dpToPx(40) at density 3 = 72 + 120 = 192 px.
		screenMarginTop = statusBarHeight;
		screenMarginTop += dpToPx(titleHeight);       // screen_margin_top
		
		log("screen_margin_top: "+screenMarginTop);
		
		extraImage.setVisibility(View.GONE); 
		signImage.setVisibility(View.GONE); 

		saveIcon.setVisibility(View.GONE);

		// Pages 0–2 start as empty layouts, page 3 is the map, page 4 holds the two bar charts,
		// and pages 5–8 reuse one layout for the elevation, heart rate, power and speed charts.
		pageViews[0] = new LinearLayout(this);
		pageViews[1] = new LinearLayout(this);
		pageViews[2] = new LinearLayout(this);

		pageViews[3] = inflater.inflate(R.layout.map_layout,null);   // map_view
		pageViews[4] = inflater.inflate(R.layout.height_layout,null);
		pageViews[5] = inflater.inflate(R.layout.elevation_layout,null);
		pageViews[6] = inflater.inflate(R.layout.elevation_layout,null);
		pageViews[7] = inflater.inflate(R.layout.elevation_layout,null);
		pageViews[8] = inflater.inflate(R.layout.elevation_layout,null);
		
		// The map overlay screen is found inside the map page, and the map's own buttons below are
		// looked up in it.
		mapOverlayLayout = (RelativeLayout) ((LinearLayout) pageViews[3]).findViewById(R.id.map_overlay_screen);
		
		busyView = (ProgressBar) mapOverlayLayout.findViewById(R.id.loading_icon_map);    // loading_icon
		zoomText = (TextView) mapOverlayLayout.findViewById(R.id.map_zoom_button);
				
		zoomText.setOnTouchListener(new HighlightTouchListener(sTracksInit.this));
		zoomText.setOnClickListener(new ZoomClickListener(sTracksInit.this));
				
		attributionText = (TextView) mapOverlayLayout.findViewById(R.id.map_attribution);
		attributionText.setOnTouchListener(new TouchHighlightListener(sTracksInit.this));
		attributionText.setOnClickListener(new AttributionClickListener(sTracksInit.this));
		
		attributionLink = (ImageView) mapOverlayLayout.findViewById(R.id.ic_link);
		attributionLink.setOnTouchListener(new TouchHighlightListener2(sTracksInit.this));
		attributionLink.setOnClickListener(new AttributionLinkListener(sTracksInit.this));
		
		barChartPage = (LinearLayout) pageViews[4];
		elevationPage = (LinearLayout) pageViews[5];
		heartratePage = (LinearLayout) pageViews[6];
		powerPage = (LinearLayout) pageViews[7];
		speedPage = (LinearLayout) pageViews[8];

		int text_box_width = screenWidth - dpToPx(30);
		elevationChart = (LineChartView) elevationPage.findViewById(R.id.chart_view);
		elevationChart.setContentDescription(elevationProfileTitle);
		elevationTitle = (TextView) elevationPage.findViewById(R.id.text_box);
		elevationTitle.setText(elevationProfileTitle);
		
		ImageButton cycle_toggle = (ImageButton) elevationPage.findViewById(R.id.cycle_icon);
		cycle_toggle.setOnClickListener(new CycleToggleListener(sTracksInit.this));
		
		if (!sTracksRoot.developerMode) cycle_toggle.setVisibility(View.GONE);

		elevationChart.getLayoutParams().width = text_box_width;

		ChartViewVerticalLabels chartLabels = (ChartViewVerticalLabels) elevationPage.findViewById(R.id.chart_labels);
		
		ImageButton chart_y_scale_plus = (ImageButton) elevationPage.findViewById(R.id.plus_button);
		chart_y_scale_plus.setOnClickListener(new ZoomInClickListener(sTracksInit.this));
		
		ImageButton chart_y_scale_minus = (ImageButton) elevationPage.findViewById(R.id.minus_button);
		chart_y_scale_minus.setOnClickListener(new ZoomOutClickListener(sTracksInit.this));

		// The selected elevation series defaults to GPS (0); SRTM3 (1) overrides it when enabled,
		// and the baro series (2) overrides both when a barometer exists and is enabled.
		elevationSeries  = 0;
		if (srtm3Enabled)   elevationSeries  = 1;
		if ((barometer != null) && baroEnabled) elevationSeries  = 2;

		elevationChart.setVerticalLabels(chartLabels);
		elevationTitle.setText(elevationProfileTitle);
		elevationChart.setMarginFraction(0.10f);
		elevationChart.setAxisColor(0xffaaaaaa);
		// The series indices follow the order of addSeries: 0 GPS, 1 SRTM3, 2 baro, 3 course. The
		// stroke is screenWidth / 240, for example 1080 px gives 4.5.
		elevationChart.addSeries("Elev-GPS",0xffffff77,0,screenWidth / 240f);
		elevationChart.addSeries("Elev-SRTM3",0xff5555ff,0,screenWidth / 240f);
		elevationChart.addSeries("Elev-Baro",0xffff5555,0,screenWidth / 240f);
		elevationChart.addSeries("Elev-Course",0xffffffff,0x80ffffff,screenWidth / 240f);
		selectedSeries = elevationSeries;
		elevationChart.setSeriesVisible(selectedSeries,true);
		// The course series (index 3) is always visible next to the selected one.
		elevationChart.setSeriesVisible(3,true);
		elevationChart.setCurveColor(elevationSeries,0x80ffffff);
		elevationChart.setAutoLabels(true);
		elevationChart.setYTicks(9,100);
		elevationChart.setMaxLabels(11);
		
		// In US units the x axis is converted from km to miles (× 0.621371192) and the y axis from
		// m to feet (× 3.280839895).
		if (unitSystem == 1) {
			elevationChart.setXScale(0.621371192);
			elevationChart.setYScale(3.280839895);
		}
		
		speedChart = (LineChartView) speedPage.findViewById(R.id.chart_view);
		speedChart.setContentDescription(speedTitle);
		speedTitleView = (TextView) speedPage.findViewById(R.id.text_box);
		speedTitleView.setText(speedTitle);

		ImageButton cycle_toggle_3 = (ImageButton) speedPage.findViewById(R.id.cycle_icon);
		if (!sTracksRoot.developerMode) cycle_toggle_3.setVisibility(View.GONE);
		
		speedChart.getLayoutParams().width = text_box_width;
		
		ChartViewVerticalLabels chartLabels2 = (ChartViewVerticalLabels) speedPage.findViewById(R.id.chart_labels);
		
		ImageButton chart_y_scale_plus_2 = (ImageButton) speedPage.findViewById(R.id.plus_button);
		chart_y_scale_plus_2.setOnClickListener(new ZoomInAltClickListener(sTracksInit.this));
		
		ImageButton chart_y_scale_minus_2 = (ImageButton) speedPage.findViewById(R.id.minus_button);
		chart_y_scale_minus_2.setOnClickListener(new ZoomOutClickListener2(sTracksInit.this));

		// Integer division happens before the float conversion, so 1080 px gives a line width of
		// 3.
		float line_width = screenWidth / 360;

		speedChart.setVerticalLabels(chartLabels2);
		speedTitleView.setText(speedTitle);
		speedChart.setMarginFraction(0.10f);
		speedChart.setAxisColor(0xffaaaaaa);
		speedChart.addSeries("Current Speed",0xff2050f0,0x80ffffff,line_width);
		speedChart.addSeries("Average Speed",0xffffff00,0,2f * line_width);
		speedChart.setAutoLabels(true);
		speedChart.setYTicks(12,5);
		speedChart.setMaxLabels(12);
		// The speed chart starts with a fixed 0–60 range; in US units both axes are scaled by the
		// km-to-mile factor.
		speedChart.setFixedYRange(0.0,60.0);
		
		if (unitSystem == 1) {
			speedChart.setXScale(0.621371192);
			speedChart.setYScale(0.621371192);
		}
		
		heartrateChart = (LineChartView) heartratePage.findViewById(R.id.chart_view);
		heartrateChart.setContentDescription(heartRateTitle);
		heartrateTitle = (TextView) heartratePage.findViewById(R.id.text_box);
		heartrateTitle.setText(heartRateTitle);

		ImageButton cycle_toggle_2 = (ImageButton) heartratePage.findViewById(R.id.cycle_icon);
		if (!sTracksRoot.developerMode) cycle_toggle_2.setVisibility(View.GONE);

		heartrateChart.getLayoutParams().width = text_box_width;
		
		ChartViewVerticalLabels chartLabels3 = (ChartViewVerticalLabels) heartratePage.findViewById(R.id.chart_labels);
		
		ImageButton chart_y_scale_plus_3 = (ImageButton) heartratePage.findViewById(R.id.plus_button);
		chart_y_scale_plus_3.setOnClickListener(new ZoomInClickListener2(sTracksInit.this));
		
		ImageButton chart_y_scale_minus_3 = (ImageButton) heartratePage.findViewById(R.id.minus_button);
		chart_y_scale_minus_3.setOnClickListener(new ZoomOutClickListener3(sTracksInit.this));

		heartrateChart.setVerticalLabels(chartLabels3);
		heartrateTitle.setText(heartRateTitle);
		heartrateChart.setMarginFraction(0.10f);
		heartrateChart.setAxisColor(0xffaaaaaa);
		heartrateChart.addSeries("Current Heartrate",0xff2050f0,0x80ffffff,line_width);
		heartrateChart.addSeries("Average Heartrate",0xffffff00,0,2f * line_width);
		heartrateChart.setYTicks(12,5);
		heartrateChart.setMaxLabels(11);
		heartrateChart.setAutoLabels(true);
		if (unitSystem == 1) {
			heartrateChart.setXScale(0.621371192);
			// Heart rate and power convert only the distance axis; their y scale stays 1.
			heartrateChart.setYScale(1);
		}
		
		powerChart = (LineChartView) powerPage.findViewById(R.id.chart_view);
		powerChart.setContentDescription(powerTitle);
		TextView chart_box_4 = (TextView) powerPage.findViewById(R.id.text_box);
		chart_box_4.setText(powerTitle);
		
		ImageButton cycle_toggle_4 = (ImageButton) powerPage.findViewById(R.id.cycle_icon);
		if (!sTracksRoot.developerMode) cycle_toggle_4.setVisibility(View.GONE);
		
		powerChart.getLayoutParams().width = text_box_width;
		
		ChartViewVerticalLabels chartLabels4 = (ChartViewVerticalLabels) powerPage.findViewById(R.id.chart_labels);
		
		ImageButton chart_y_scale_plus_4 = (ImageButton) powerPage.findViewById(R.id.plus_button);
		chart_y_scale_plus_4.setOnClickListener(new ZoomInClickListener3(sTracksInit.this));
		
		ImageButton chart_y_scale_minus_4 = (ImageButton) powerPage.findViewById(R.id.minus_button);
		chart_y_scale_minus_4.setOnClickListener(new ZoomOutClickListener4(sTracksInit.this));

		powerChart.setVerticalLabels(chartLabels4);
		chart_box_4.setText(powerTitle);
		powerChart.setMarginFraction(0.10f);
		powerChart.setAxisColor(0xff888888);
		powerChart.addSeries("Current Power",0xff2050f0,0x80ffffff,line_width);
		powerChart.addSeries("Average Power",0xffffff00,0,2f * line_width);
		// The power chart starts with a fixed range of 0–300.
		powerChart.setFixedYRange(0.0,300);
		powerChart.setYTicks(12,50);
		powerChart.setMaxLabels(11);
		powerChart.setAutoLabels(true);
		
		if (unitSystem == 1) {
			powerChart.setXScale(0.621371192);
			powerChart.setYScale(1);
		}
		
		barChart1 = (BarChartView) barChartPage.findViewById(R.id.chart_view_1);
		barChart1Title = (TextView) barChartPage.findViewById(R.id.chart_title_1);
		barChart1Subtitle = (TextView) barChartPage.findViewById(R.id.chart_title_2);

		barChart1Title.setText(satellitesTitle);

		barChart1.addSeries("Data",0xffcc0077,0,line_width);
		barChart1.setFixedYRange(0.0,barChartMax);
		barChart1.setLeftMarginFraction(0.14f);
		barChart1.setMarginFraction(0.11f);
		barChart1.setAxisColor(0xff888888);
		// One label slot per 5 units from barChartMax down to 0, with every other slot left empty.
		// For example, barChartMax 50 gives 11 slots labelled 50, 40, 30, 20, 10, 0 with blanks
		// between.
		int ticks = barChartMax / 5;
		for (int i=0; i<=ticks; ++i) {
			if (i % 2 == 0)	barChart1.addYLabel(format("%d",barChartMax-5*i));
			else                barChart1.addYLabel("");
		}

		barChart2 = (BarChartView) barChartPage.findViewById(R.id.chart_view_2);
		barChart2Title = (TextView) barChartPage.findViewById(R.id.chart_2_title_1);
		barChart2Subtitle = (TextView) barChartPage.findViewById(R.id.chart_2_title_2);
		barChart2Title.setText(satellitesTitle);
		barChart2Title.setText(satellitesTitle);
		barChart2.addSeries("Data",0xffcc0077,0,line_width);
		barChart2.setFixedYRange(0.0,barChartMax);
		barChart2.setLeftMarginFraction(0.14f);
		barChart2.setMarginFraction(0.11f);
		barChart2.setAxisColor(0xff888888);

		ticks = barChartMax / 5;
		for (int i=0; i<=ticks; ++i) {
			if (i % 2 == 0)	barChart2.addYLabel(format("%d",barChartMax-5*i));
			else                barChart2.addYLabel("");
		}
		barChart2.setOnClickListener(new ModeCycleClickListener(sTracksInit.this));
		
		mapContainer = (LinearLayout) mapOverlayLayout.findViewById(R.id.map_layout_view); 
		
		// Maps come from the external folder only when that option is set and a second volume
		// exists.
		File maps_folder = mapsDir;
		if (useExternalMaps && externalMapsDir != null) maps_folder = externalMapsDir;
		
		log("setup_map");
		log("maps_dir = "+maps_folder.getPath());
		// The map view is created with the current map source and folder; setMapType runs once
		// before the overlay exists and again after it is attached.
		mapView = new LayoutEventHandler(sTracksInit.this,this,mapSource,maps_folder);
		
		setMapType(mapSource);
		mapView.setDeveloperMode(sTracksRoot.developerMode);
		mapView.setUserAgent(userAgent);
		mapView.setZoom(14);
		mapView.postInvalidate();
		if (lastKnownLocation != null) mapView.setCenter(lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude());
		mapContainer.addView(mapView,0);                      // empty map view erzeugt
		overlay = new MapOverlay(this,mapView);
		mapView.setOverlay(overlay);
		setMapType(mapSource);
		
		// Without a last known location the map overlay starts at defaultLocation.
		if (lastKnownLocation != null) overlay.updateLocation(lastKnownLocation,true);
		else overlay.updateLocation(defaultLocation,true);
		overlay.setSimplifyTolerance(simplifyTolerance);
		// On heaps under 32 MB the overlay's maximum point count is set to 0 instead of
		// maxTrackPoints.
		if (maxMemoryMb >= 32) overlay.setMaxPoints(maxTrackPoints);
		else overlay.setMaxPoints(0);
		overlay.setRouteWidth(overlayWidth);
		overlay.setLineWidth(lineWidth);
		overlay.setMarkerSize(pointSize);
		overlay.setShowPois(showPois);
		if (mapView.isGoogleSatellite()) overlay.setColor(0xffffff00);
		else                        overlay.setColor(trackColor );
		
		overlay.setTempColor (tempColor);
		overlay.setShowGrid(showGrid);
		overlay.setShowOverlayPoints(showOverlayPoints);
		
		overlay.setUserLocation(defaultLocation);

		Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.hud_direction_green);
		overlay.setUserIcon(icon);
		icon = BitmapFactory.decodeResource(getResources(),R.drawable.place_red);
		overlay.setWaypointIcon(icon);

		// Button height is a ninth of the display height in dp. In multi-window mode it is raised
		// to 48, or to 58 if it was at least 48, then capped at 70. Text size is height / 2.5, at
		// least 23; for example 640 dp gives 71, capped at 70, so the text is 28.
		buttonHeight = (int) (displayHeightDp / 9);    // button_height
		
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N)
		{
			if (isInMultiWindowMode())
			{
				if (buttonHeight < 48) buttonHeight = 48;
				else if (buttonHeight < 58) buttonHeight = 58;
			}
		}
		
		if (buttonHeight > 70) buttonHeight = 70;
		buttonTextSize = (int) (buttonHeight / 2.5f);    // button_text_size
		if (buttonTextSize < 23) buttonTextSize = 23;
		
		log("button_height  = "+buttonHeight);
		log("button_text_sz  = "+buttonTextSize);   
		
		leftButton = (Button) findViewById(R.id.layout_button_1);
		leftButton.setContentDescription("Button 1");
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,buttonTextSize);
		leftButton.getLayoutParams().height = dpToPx(buttonHeight);
		leftButton.setOnClickListener(new DecrementClickListener(sTracksInit.this));
		leftButton.setOnLongClickListener(new LayoutLongClickListener(sTracksInit.this));
		
		middleButton=(Button) findViewById(R.id.layout_button_2);
		middleButton.setContentDescription("Button 2");
		middleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,buttonTextSize);
		middleButton.getLayoutParams().height = dpToPx(buttonHeight);
		middleButton.setOnClickListener(new LayoutClickListener(sTracksInit.this));
		middleButton.setOnLongClickListener(new LayoutConfigLongClickListener(sTracksInit.this));
		
		rightButton=(Button) findViewById(R.id.layout_button_3);
		rightButton.setContentDescription("Button 3");
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,buttonTextSize);
		rightButton.getLayoutParams().height = dpToPx(buttonHeight);
		rightButton.setOnClickListener(new LayoutIncrementClickListener(sTracksInit.this));
		rightButton.setOnLongClickListener(new Button3LongClickListener(sTracksInit.this));
		// ButtonBar groups the three bottom buttons; updateButtons() is called again after the
		// saved button actions are loaded.
		buttonBar = new ButtonBar(leftButton, middleButton, rightButton);
		updateButtons();
				
		weatherButton=(ImageButton) mapOverlayLayout.findViewById(R.id.weather_button);
		weatherButton.setImageBitmap(loadTintedBitmap(R.drawable.weather_cloudy,80,80,80,1f));
		weatherButton.setContentDescription("Wetter");
		weatherButton.setOnClickListener(new LayoutToggleClickListener(sTracksInit.this));

		mapHomeButton=(ImageButton) mapOverlayLayout.findViewById(R.id.home_button);
		mapHomeButton.setContentDescription("Home");
		mapHomeButton.setOnClickListener(new HomeClickListener(sTracksInit.this));
		
		searchButton=(ImageButton) mapOverlayLayout.findViewById(R.id.search_box);
		searchButton.setContentDescription("Suche");
		searchButton.setOnClickListener(new LocationSearchClickListener(sTracksInit.this));

		lockButton=(ImageButton) mapOverlayLayout.findViewById(R.id.lock_button);
		lockButton.setContentDescription("Lock");
		lockButton.setOnClickListener(new ToggleLayoutClickListener(sTracksInit.this));

		modeButton=(ImageButton) mapOverlayLayout.findViewById(R.id.mode_button);
		modeButton.setContentDescription("Modus");
		modeButton.setOnClickListener(new ViewModeListener(sTracksInit.this));

		mapMenuButton=(ImageButton) mapOverlayLayout.findViewById(R.id.menu_button);
		mapMenuButton.setContentDescription("Menu");
		mapMenuButton.setOnClickListener(new MapSourceMenuOpener(sTracksInit.this));
		
		// plus_button, minus_button,  fit 
		
		zoomOutButton=(ImageButton) mapOverlayLayout.findViewById(R.id.minus_button);
		zoomOutButton.setContentDescription("Zoom Out");
		zoomOutButton.setOnClickListener(new ReloadClickListener(sTracksInit.this));
		
		zoomInButton=(ImageButton) mapOverlayLayout.findViewById(R.id.plus_button);
		zoomInButton.setContentDescription("Zoom In");
		zoomInButton.setOnClickListener(new ZoomResetClickListener(sTracksInit.this));
		
		zoomFitButton=(ImageButton) mapOverlayLayout.findViewById(R.id.fit_icon);
		zoomFitButton.setContentDescription("Zoom Fit");
		zoomFitButton.setOnClickListener(new RefreshClickListener(sTracksInit.this));
		
		resetLayout();
		
		log("load layout");
		
		SharedPreferences preferences = getSharedPreferences("sTracksPrefsFile", MODE_PRIVATE);
		
		// Page layout is restored from the same preferences file the update controller uses.
		fieldMargin 	   = preferences.getInt("data_field_margin",0);
		cornerRadius 	   = preferences.getInt("data_field_radius",0);
		borderWidth 	   = preferences.getInt("data_field_border",defaultBorderWidth);

		int value;
		for (int i=0; i < pageViews.length; ++i) {
			// Page visibility is always read. Page types and background colors are only read for
			// fresh installs or upgrades from 1670 or later, so older saved values fall back to
			// the defaults.
			pageVisible[i] =	preferences.getBoolean("view_visible_"+i,defaultPageVisible[i]);
			log(format("view  %d  visible = %b",i,pageVisible[i]));
			if (!upgraded || previousVersion >= 1670) {
				pageTypes[i] =	preferences.getInt("data_fields_"+i,defaultDataFields[i]);
				bgColors[i][0] =	preferences.getInt("data_bg_clr1_"+i,defaultBgColors[i][0]);
				bgColors[i][1] =	preferences.getInt("data_bg_clr2_"+i,defaultBgColors[i][1]);
			}
			for (int j=0; j < 12; ++j) { 
				// Each page has 12 field slots; −1 means nothing saved, and the current field
				// stays.
				value = preferences.getInt(format("field-%d-%d",i,j),-1);
				if (value >= 0) pageFields[i][j] = value;
			}
		}
		
		// Saved button actions are read under the same rule from 1690 on, and only values 0–16 are
		// accepted.
		if (!upgraded || previousVersion >= 1690) {
			for (int i=0; i < buttonActions.length; ++i) {
				value = preferences.getInt("button_action_"+i, -1);
				if (value >= 0 && value < 17)
					buttonActions[i] = value;
			}
		}
		// Upgrades from before 1793 set button action slot 10 to 12.
		if (upgraded && previousVersion < 1793) buttonActions[10] = 12;
		setupViewPager();
		
		updateButtons();
		restoreColors();
		
		// Every non-null page is built once the view pager and colors are set.
		for (int i=0; i < pageViews.length; ++i) {
			if (pageViews[i] != null) buildPage(i);
		}
		
		currentPage = 0;
		
		updateButtons(); 
		setFields();
		// layoutReady is set only after pages, buttons and fields are built.
		layoutReady = true;

		updatePageView();
		
		// If the data service is not running it is told to connect. An existing current track file
		// means the service had been recording, so the user is told it is being restarted.
		if (!isServiceRunning()) {
			if (gpsFile.exists()) showInfo("Restart Service");
			log("startDataService: connect");
			sendServiceCommand("connect",null,null);
		}
		
		startTimer(true);
		
		// A crash report is only sent when a user is logged in. The client gets the server
		// settings and user, and the task then runs with it.
		if (!userName.equals("") && crashReportFile.exists())
		{
			showInfo("Sending Crash Report");
			TracksClient track_logger =
					new TrackLogger(this, sTracksInit.this, null, appVersion);
					track_logger.setHost (serverHost);
					track_logger.setPort(9667);
					track_logger.setTimeout(serverTimeout);
					track_logger.setUsername(userName);
					track_logger.setPassword("no_check");
					new TrackFileRenameTask(this,track_logger).execute();
		}

		// An existing current track resumes recording from the stored track and course files and
		// returns, which skips intent handling and the update check. Without it the stale course
		// file is deleted and the start intent may end the method.
		if (gpsFile.exists())
		{
			loadGpsTrack (gpsFile,currentCourseFile,true);	
			return;
		}
		else
		{
			if (currentCourseFile.exists()) currentCourseFile.delete();
			if (handleIntent(getIntent())) return;
		}
		
		//----------- UpdateController Check -------------------------------------------------
		
		new BackgroundTask()
		{
			@Override
            public void doInBackground() {

				// Runs off the main thread. If an update dialog is shown, nothing else follows;
				// otherwise the release notes or the power-save warning are shown.
				boolean update = true;
				
				log(""); 			
            	log("check_for_updates");
            	
      			updateController.setExtraParams("");
      			
      			// The ANT plugin version is added to the request only when ANT is available and
      			// the plugin was found; the client message is always added.
      			if (antAvailable == 1 && antPluginsVersion != null) 
      			{
                   updateController.addParam("&ant="+antPluginsVersion);
               }
                	
      			updateController.addParam("&msg="+clientMessage);	
      			float remote_version     = updateController.getRemoteVersion();
                String remote_build_time  = updateController.getRemoteBuildTime(); 
                
                log("client_version = " + appVersion);
                log("remote_version = " + remote_version);
                log("");
                log("local_build_time  = " + buildTimeText);
                log("remote_build_time = " + remote_build_time);
                log("");
                
                // Builds without self update never update. Developer builds compare build time
                // strings with compareTo, and releases compare version numbers.
                if (!sTracksRoot.selfUpdate)
                {
                	log("No Software Update (play version)");
                	log ("");
                	update = false;
                }
                else if (sTracksRoot.developerMode)
                {
                	if (remote_build_time.compareTo(buildTimeText) > 0)
                	{
                		log("developer update");
                		developerUpdate = true;
                		updateController.showUpdateDialog(true,-1);
                	}
                	else update = false;
                }
                else if (remote_version > appVersion) 
                {
                	log("update");
                	updateController.showUpdateDialog(true,remote_version);
                }
                else update = false;
                
            	// When an update was offered, the release notes and the power-save warning are
            	// skipped.
            	if (update) return;
            	
				if (showReleaseNotes) openFileViewer(releaseNotesFile,false);
				else {
					
					PowerManager power_manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
						if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP)
							if (power_manager.isPowerSaveMode())
							{
								AlertDialogFragment powerSaveAlert = new AlertDialogFragment(sTracksInit.this,"Energiesparmodus");
								
								powerSaveAlert.setMessage("Ein aktivierter Energiespar-\n" +
										"modus kann zu Problemen\n" +
										"bei der Datenaufzeichnung\n" +
										"führen. Bitte deaktivieren\n" +
										"Sie den Energiesparmodus\n" +
										"in den Systemeinstellungen.\n");

								powerSaveAlert.setNeutralButton(okText,new BatterySettingsListener(sTracksInit.this));
								powerSaveAlert.setNegativeButton(cancelText,null);
								// The warning is built here but posted through the handler, so it
								// is shown from the main thread.
								handler.post(new DialogPopupRunnable(sTracksInit.this,powerSaveAlert));
							}
				}
            }
        }.execute();
		
		log("");
		log("ACTIVITY START finished");
		log(format("elapsed time: %d msec",elapsedSinceStart()));
		log("");						
	}

	/** The receiver of the service's broadcasts (deviceReceiver). */
	abstract class InitHandler extends BroadcastReceiver {
		/**
		 * Reference to the enclosing activity, the same object as sTracksInit.this, for subclasses
		 * of this receiver.
		 */
		final sTracksInit outer = sTracksInit.this;
	}

}
