/*
 * Runs the app's main screen lifecycle. At creation it reads build and package data, picks feature
 * flags from the app variant, stores the version code for release notes, requests location
 * permissions, measures the screen, and shows an about screen before starting the tracker after a
 * delay. The lifecycle callbacks pair wake-lock acquisition and release. On destroy they also drop
 * the service link, the receivers and any pending handler work. Volume and back keys are mapped to
 * app actions, and onActivityResult routes results from other activities by request code to track,
 * course, playback, waypoint, photo upload and login handling. Startup reaches the same initialize
 * and loadTrackHeaders pair either from the delayed runnable or from a granted permission result.
 */
package com.cyratia.stracks;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyratia.activity.StravaWebView;

import dialogs.AlertDialogFragment;
import dialogs.ProgressDialogBuilder;
import app.update.AssetHelper;
import app.update.PermissionHelper;
import map.view.MapView;
import http.ProgressListener;
import srtm.Waypoint;
import threading.BackgroundTask;
import track.GpxWriter2;
import track.TrackFile;
import track.TrackPoint;
import app.graphics.util.GraphicsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Activity entry point. Fields and helpers such as log, showInfo, initialize and runDelayed are
 * not declared here, so they are inherited, and this class mostly puts them in order.
 */
public class sTracksActivity extends sTracksInit { 

	/**
	 * Order matters here. startupTime is taken before super.onCreate so it also covers the
	 * superclass setup. The layout must be set before any findViewById. Version and variant values
	 * must be known before the about texts and the PermissionHelper, which receives appName, are
	 * built.
	 */
	protected void onCreate (Bundle savedInstanceState) {
		
		startupTime = System.currentTimeMillis ();

		super.onCreate (savedInstanceState);
		
		setContentView  (R.layout.main);

		AlertDialogFragment.defaultStyle = appTheme;
		AlertDialogFragment.defaultWindowAnimations = R.style.AlertDialogAnimation;
		AlertDialogFragment.setLogoResource (R.drawable.stracks_logo);
			
		// 0 on a fresh launch, 1 when the system recreates the activity from saved state.
		restartFlag = (savedInstanceState == null) ? 0 : 1;
		
		instance = this;
		handler = new Handler ();

		int sdkVersion;

		String permissionString;

		packageName = getPackageName ();

		Intent intent = getIntent ();
		// Only the exact background-location permission name in the "permission" extra turns on
		// the background request. A missing extra leaves permissionString null, which the delay
		// test further down also treats as a plain launch.
		permissionString = intent.getStringExtra ("permission");
		if (permissionString != null) {
			if (permissionString.equals ("android.permission.ACCESS_BACKGROUND_LOCATION"))
				backgroundLocationRequested = true;
		}

		assetHelper = new AssetHelper (this);

		revision = assetHelper.readAssetText ("revision.txt");

		// build time in seconds, 0 if the asset is missing or invalid
		long buildSeconds = 0;
		try { buildSeconds = Long.parseLong (assetHelper.readAssetText ("buildtime.txt")); } catch (Exception ignored) {}
		buildTime = buildSeconds * 1000;
		DateFormat DateFormatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");  
		// Formats milliseconds in the device time zone as a 19-character text. When the build
		// asset is missing, buildTime is 0 and the text shows the epoch.
		buildTimeText = DateFormatter.format (buildTime);  

		androidVersion = getString (R.string.androidversion);
		setAndroidVersion (androidVersion);  

		{
			PackageManager packageManager = getPackageManager ();

			versionCode = 0;
			versionName = "0.00";
			appVersion = 0;
			
			// Failures are only reported: versionName then keeps the 0.00 default and the install
			// times keep their previous values.
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo (packageName, 0);
				targetSdk = appInfo.targetSdkVersion;
				PackageInfo packageInfo = packageManager.getPackageInfo (packageName, 0);
				versionName = packageInfo.versionName;
				firstInstallTime = packageInfo.firstInstallTime;
				lastUpdateTime = packageInfo.lastUpdateTime;
			} catch (Exception e) {
				showInfo (e.toString ());
			}	

			appName = "sTracks";
			appVariant = "";

			try {
				// The variant comes from the manifest meta-data key AppMetaData. A variant that
				// matches none of the cases leaves the sTracksRoot flags as they were and adds no
				// suffix.
				ApplicationInfo ai = packageManager.getApplicationInfo (packageName, PackageManager.GET_META_DATA);
				Bundle aid = ai.metaData;
				if (aid != null) {
					appVariant = aid.getString ("AppMetaData");
				}
			} catch (Exception e) {
			}

			// Each variant sets the three root flags and appends a one-letter suffix. For example,
			// versionName 2.15 with variant full becomes "2.15 P" and appName becomes "sTracks
			// Pro", while light and local keep the plain app name.
			if (appVariant.equals ("light")) {
				sTracksRoot.proVersion = false;
				sTracksRoot.developerMode = false;
				sTracksRoot.extendedFeatures = false;
				versionName = versionName + " L";
			}
			if (appVariant.equals ("full")) {
				sTracksRoot.proVersion = true;
				sTracksRoot.developerMode = false;
				sTracksRoot.extendedFeatures = false;
				appName = appName + " Pro";
				versionName = versionName + " P";
			}
			if (appVariant.equals ("test")) {
				sTracksRoot.proVersion = true;  
				sTracksRoot.developerMode = false;
				sTracksRoot.extendedFeatures = false;
				appName = appName + " Pro";
				versionName = versionName + " T";
			}
			if (appVariant.equals ("devel")) {
				sTracksRoot.proVersion = true;
				sTracksRoot.developerMode = true;
				sTracksRoot.extendedFeatures = true;
				appName = appName + " Pro";
				versionName = versionName + " D";
			}
			
			if (appVariant.equals ("local")) {
				sTracksRoot.proVersion = true;
				sTracksRoot.developerMode = false;
				sTracksRoot.extendedFeatures = true;
				versionName = versionName + " X";
			}

			// Overwrites the 0 default set above. Every later comparison and the stored preference
			// use this value.
			versionCode = GraphicsUtils.getAppVersionCode (this);

			// Float division gives a thousandths-based number, e.g. versionCode 2153 gives
			// appVersion 2.153, which the photo header later prints as 2.15.
			appVersion = (float) versionCode / 1000;

			SharedPreferences prefs = getSharedPreferences ("sTracksPrefsFile", 0);
			// Release notes appear only on an upgrade. previousVersion 0 (first install) gives
			// false, stored 2150 with current 2153 gives true, and an equal code gives false. The
			// current code is then saved so the next start compares against it.
			previousVersion = prefs.getInt ("version_code", 0);
			upgraded = showReleaseNotes = previousVersion > 0 && previousVersion < versionCode;  // first start after an update
			SharedPreferences.Editor editor = prefs.edit ();
			editor.putInt ("version_code", versionCode);
			editor.apply ();
			
		}

		permissionHelper = new PermissionHelper (this, appName) {
		};

		permissionHelper.setLanguage (language);

		permissionHelper.addPermission (Manifest.permission.ACCESS_FINE_LOCATION);

		// From API 30, background location can only be requested once fine location is already
		// granted, so on those versions it is added only after that grant. Below 30 both
		// permissions go into the same request.
		if (backgroundLocationRequested && (Build.VERSION.SDK_INT < 30 || permissionHelper.isGranted (Manifest.permission.ACCESS_FINE_LOCATION))) {
			permissionHelper.addPermission (Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		}

		// 0 means the listed permissions are already granted. Any other value defers startup to
		// showPermissionRequest and later to onRequestPermissionsResult.
		permissionStatus = permissionHelper.requestPermissions ();
		
		filesDir = getFilesDir ();
		
		// 17: Android 4.2 understands API call getRealSize()
		// 24: Android 7.0
		sdkVersion = Build.VERSION.SDK_INT;

		// The return value is discarded. The call is guarded because the method exists only from
		// API 24.
		if (sdkVersion >= 24) {
			isInMultiWindowMode ();
		}

		WindowManager windowManager = (WindowManager) getSystemService (WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay ();
		Point sizePoint = new Point ();

		// getSize excludes system decorations such as the navigation bar, while getRealSize,
		// available from API 17, gives the full panel height. Below 17 both heights stay equal.
		display.getSize (sizePoint);

		screenWidth = sizePoint.x;
		screenHeight = sizePoint.y;
		realScreenHeight = screenHeight;

		if (sdkVersion >= 17) {
			Point realSizePoint = new Point ();
			display.getRealSize (realSizePoint);
			realScreenHeight = realSizePoint.y;
		}

		displayHeightDp = pxToDp (screenHeight);
		screenWidthDp = pxToDp (screenWidth);
		realScreenHeightDp = pxToDp (realScreenHeight);
		
		{

			topLayout = (LinearLayout) findViewById (R.id.toplayout);
			topLayout.setSystemUiVisibility (View.SYSTEM_UI_FLAG_VISIBLE);
		
			aboutLayout = (LinearLayout) findViewById (R.id.sTracksAbout);
			
			// The about overlay swallows every touch by returning true. With the help button
			// visible, lifting a finger hides the overlay; otherwise a press only sets
			// aboutTouched and the overlay stays.
			aboutLayout.setOnTouchListener (new View.OnTouchListener () {

				@Override
				public boolean onTouch (View v, MotionEvent e) {

					if (helpButton.getVisibility () == View.VISIBLE) {

						if (e.getAction () == MotionEvent.ACTION_UP) {
							aboutLayout.setVisibility (View.GONE);
						}

					} else {

						if (e.getAction () == MotionEvent.ACTION_DOWN) {
							aboutTouched = true;
						}

					}
					return true;
				}

			});

			aboutText = (TextView) findViewById (R.id.sTracksAboutText);
		
			LinearLayout LLA = (LinearLayout) findViewById (R.id.sTracksAboutHeadll);

			homeButton = (Button) this.findViewById (R.id.about_button1);
			homeButton.setTextColor (0xFF707070);
			homeButton.setText ("Home Page");
			// Returning false lets the click listener still fire. The text turns white while
			// pressed and back to grey on release; the other two buttons repeat this.
			homeButton.setOnTouchListener (new View.OnTouchListener () {
					public boolean onTouch (View view, MotionEvent e) {
					    if (e.getAction () == MotionEvent.ACTION_DOWN) { ((Button) view).setTextColor (0xFFFFFFFF); }
					    if (e.getAction () == MotionEvent.ACTION_UP)   { ((Button) view).setTextColor (0xFF707070); }
						return false;
					}
				});
			homeButton.setOnClickListener (new View.OnClickListener () {
					public void onClick (View v) {
						openUrl ("http://www.trail-app.example/home");
					}
				});

			helpButton = (Button) this.findViewById (R.id.about_button2);
			helpButton.setTextColor (0xFF707070);
			helpButton.setText ("Help Pages");
			helpButton.setOnTouchListener (new View.OnTouchListener () {
					public boolean onTouch (View view, MotionEvent e) {
					    if (e.getAction () == MotionEvent.ACTION_DOWN) { ((Button) view).setTextColor (0xFFFFFFFF); }
					    if (e.getAction () == MotionEvent.ACTION_UP)   { ((Button) view).setTextColor (0xFF707070); }
						return false;
					}
				});
			helpButton.setOnClickListener (new View.OnClickListener () {
					public void onClick (View v) {
						showHelpPage ("index.html");
					}
				});

			infoButton = (Button) this.findViewById (R.id.about_button3);
			infoButton.setTextColor (0xFF707070);
			infoButton.setOnTouchListener (new View.OnTouchListener () {
					public boolean onTouch (View view, MotionEvent e) {
					    if (e.getAction () == MotionEvent.ACTION_DOWN) { ((Button) view).setTextColor (0xFFFFFFFF); }
					    if (e.getAction () == MotionEvent.ACTION_UP)   { ((Button) view).setTextColor (0xFF707070); }
						return false;
					}
				});
			infoButton.setOnClickListener (new View.OnClickListener () {
					public void onClick (View v) {
						showTextFile (infoFile, false);
					}
				});

			// All three buttons start hidden, so the startup about screen shows only the icon,
			// header, progress bar and version texts.
			homeButton.setVisibility (View.GONE);
			helpButton.setVisibility (View.GONE);
			infoButton.setVisibility (View.GONE);

			aboutIcon = (ImageView) aboutLayout.findViewById (R.id.sTracksIcon);
			aboutIcon.setScaleType (ImageView.ScaleType.FIT_CENTER);
			aboutIcon.setImageResource (R.drawable.stracks);

			aboutHeader = (ImageView) aboutLayout.findViewById (R.id.sTracksHeader);
			aboutHeader.setScaleType (ImageView.ScaleType.FIT_CENTER);
			aboutHeader.setImageResource (R.drawable.stracks_about);

			aboutProgress = (ProgressBar) aboutLayout.findViewById (R.id.sTracksProgress);

			TextView sTracksVersionText = (TextView) aboutLayout.findViewById (R.id.sTracksVersion);
			sTracksVersionText.setText ("Version " + versionName);
	
			TextView sTracksBuildText = (TextView) aboutLayout.findViewById (R.id.sTracksBuildtime);
			// The build time is cut to 16 characters, which drops the seconds: yyyy/MM/dd HH:mm:ss
			// becomes yyyy/MM/dd HH:mm.
			if (buildTimeText.length () > 16)
				sTracksBuildText.setText (buildTimeText.substring (0, 16));
			else
				sTracksBuildText.setText (buildTimeText);
	
			TextView sTracksAppNameText = (TextView) aboutLayout.findViewById (R.id.sTracksAppName);
			sTracksAppNameText.setText (appName);

		}

		{
			if (permissionStatus == 0) {
				// gpsFile is set here only when permissions are already granted. The delay test
				// below treats a null file like a missing one.
				gpsFile = new File (filesDir, "gps/current_track.gps");
			}
	
			// show the about screen longer on a fresh start without a track or intent
			int delay = 0;
			if ((gpsFile == null || !gpsFile.exists ()) && permissionString == null && intent.getData () == null)
				delay = 1800;
		
			// Runs after 0 or 1800 ms. When a current track file exists, the about screen is not
			// hidden by this runnable.
			runDelayed (delay, new Runnable () {
				
				public void run () {

					// permissionStatus is read when the runnable runs, not when it was scheduled.
					if (sTracksActivity.this.permissionStatus == 0) {
						
						initialize ();
						loadTrackHeaders ();
						
						if (!gpsFile.exists ()) 
							aboutLayout.setVisibility (View.GONE);

					} else {
						
						showPermissionRequest (false);

					}

				}

			});

		}

		// Computed right after the startup work is only scheduled, so it does not wait for
		// initialize.
		startMode = getStartMode ();
		
	}

	protected void onStart () {

		log ("onStart");

		super.onStart ();

	}

	@Override
	protected void onResume () {

		log ("onResume");

		// The wake lock is re-acquired here and released in onPause, so it is held only while the
		// activity is in the foreground. keepAwake and updatePageView follow the same state.
		if (wakeLock != null) {
			wakeLock.acquire ();
			keepAwake = true;
			updatePageView ();
		}

		lastInteractionTime = System.currentTimeMillis ();

		super.onResume ();

	}

	@Override
	protected void onRestart () {

		log ("onRestart");

		super.onRestart ();

	}

	@Override
	protected void onStop () {
		
		log ("onStop");

		// Statistics are only logged, and only when a map view was created.
		if (mapView != null) {
			log ("");
			log ("MapView Statistics");
			log (mapView.getStatistics ());
			log ("");
		}

		super.onStop ();

	}
	
	protected void onDestroy () {
		
		log ("onDestroy");

		if (finishedByUser) {
			log ("finished_by_user");
		}
		
		// Only a running service gets the disconnect command.
		if (isServiceRunning ()) {
			sendServiceCommand ("disconnect", null, null);
		}
		
		if (wakeLock != null && wakeLock.isHeld ()) {
			wakeLock.release ();
		}

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch logs it, but an exception on the battery receiver skips the device
		// receiver and the log writer close.
		try {

			log ("unregister battery receiver");
			unregisterReceiver (batteryReceiver);
			log ("unregister data receiver");
			unregisterReceiver (deviceReceiver);

			if (logWriter != null) {
				logWriter.close ();  logWriter = null;
			}

		} catch (Exception e) {
			log (e.toString ());
		}

		// Removing all queued callbacks keeps the delayed startup runnable and other posted work
		// from running after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages (null);
		}
		
		super. onDestroy ();

	}
	
	@Override
	protected void onSaveInstanceState (Bundle savedInstanceState) { 
		
		log ("onSavedInstanceState");
		// cancelPendingInputEvents exists from API 19. It drops queued clicks and similar events
		// so none of them run after the state is saved.
		if (Build.VERSION.SDK_INT >= 19) {
			View v = findViewById (android.R.id.content);
			if (v != null) 
				v.cancelPendingInputEvents ();
		}
    }

    
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {

		int action = event.getAction ();
		int keyCode = event.getKeyCode ();

		// Only the two volume keys are taken over; every other key goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:  // 24
			// When slot 8 of buttonActions holds 0x10, the key keeps its normal system behaviour.
			if (buttonActions[8] == 0x10) { return super.dispatchKeyEvent (event); }
			// Holding a key repeats ACTION_DOWN, so the counter measures press length. On release,
			// fewer than 3 downs is a short press that runs the slot 8 action; a longer press only
			// shows a note.
			if (action == KeyEvent.ACTION_DOWN) { volumeUpCount++; }
			if (action == KeyEvent.ACTION_UP) { 
				if (volumeUpCount < 3) {
					onButtonAction (8);
				} else {
					showInfo ("Volume Up: Long");
				}
				volumeUpCount = 0; 
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:  // 25
			// While the display is locked, volume-down is always taken, so it can unlock the
			// screen even when slot 9 would otherwise pass the key through.
			if (!locked && buttonActions[9] == 0x10) { return super.dispatchKeyEvent (event); }
			if (action == KeyEvent.ACTION_DOWN) { volumeDownCount++; }
			if (action == KeyEvent.ACTION_UP)   { 
				// A short press here is fewer than 5 downs. It unlocks a locked display, otherwise
				// it runs the slot 9 action. The counter resets on every release.
				if (volumeDownCount < 5) {
					if (locked) { setDisplayLocked (false); } else { onButtonAction (9); }
				} else {
					showInfo ("Volume Down: Long");
				}
				volumeDownCount = 0; 
			}
			break;
		default:
			return super.dispatchKeyEvent (event);
		}
		// Returning true consumes both the down and the up event, so the system volume does not
		// change.
		return true;

	}
	
	@Override
	public void onAttachedToWindow () {
	
		super.onAttachedToWindow ();

	}
	
	@Override
	public void onBackPressed () {
		
		log ("onBackPressed");

		// Back handling runs in priority order and each step returns. A locked screen ignores
		// back; then come the about screen, an open overlay and the menu, and only after those a
		// stop-recording or exit confirmation.
		if (locked) { return; }  // ignore

		if (aboutLayout.getVisibility () == View.VISIBLE) {
			// A pinned about screen stays up, but aboutTouched is set in either case.
			if (!aboutPinned) {
				aboutLayout.setVisibility (View.GONE);
			}
			aboutTouched = true;
			return;
		}
			
		if (overlayVisible) {
			hideOverlay (true);
			return;
		}

		if (menuVisible) {
			showMenu (false);
			return;
		}
	
		if (recording) {
			confirmStopRecording ();
		} else {
			confirmExit ();
		}

	}
	
	@Override
	public void onUserInteraction () {
		lastInteractionTime = System.currentTimeMillis ();
		super.onUserInteraction ();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {

		log ("");
		log ("Activity Result");
		log ("requestCode =  " + requestCode);

		// While the about screen shows, every result is dropped, camera and login results
		// included.
		if (aboutLayout.getVisibility () == View.VISIBLE) {
			log ("skipped onActivityResult");
			return;
		}

		// 9005 is checked before the result code, so it is logged even when the other activity was
		// cancelled.
		if (requestCode == 9005) {
			log ("GPS Activation Request");
			return;
		}

		if (resultCode != RESULT_OK) {
			log ("resultCode != RESULT_OK");
			return;
		}

		if (requestCode == 9100) {
			log ("resultCode == GoogleFitClient.OAUTH_REQUEST");
			return;
		}

		// A null data only logs here. Each branch below checks data on its own, and the camera
		// branch still runs without it.
		if (data == null) {
			log ("data = null");
		}

		// color picker result
 		if (requestCode == 9001 && data != null) {
			int color1 = data.getIntExtra ("color1", 0);
			int color2 = data.getIntExtra ("color2", 0);
			// The slot index must be present (-1 is the missing default). A color value of 0
			// counts as missing, so both colors must be non-zero before the page colors change.
			int dItem = data.getIntExtra ("param1", -1);
			if (dItem != -1) {
				if (color1 != 0 && color2 != 0) {
					bgColors[dItem] = new int[] { color1, color2 };
					refreshPageColors (dItem);
				}
			}
		}

		if (data != null) {
			// Only paths ending in .gps are loaded; other picks from this list are ignored.
			if (requestCode == 9009 && data.hasExtra ("file_path")) {
				String file_path = data.getStringExtra ("file_path");
				if (file_path.endsWith (".gps")) {
					loadGpsTrack (new File (file_path), null, false);
				}
			}
		}

		// The extras are tried in order and the first match wins. The block always returns, so
		// these two request codes never reach the waypoint, camera or login handling.
		if (data != null && (requestCode == 9002 || requestCode == 9008)) {
			closeSubMenus ();
			if (data.hasExtra ("extra_goto_courses")) {
				String file_path = data.getStringExtra ("extra_file_path");
				startCourseList (file_path);
				return;
			}
			if (data.hasExtra ("extra_login")) {
				int index = data.getIntExtra ("extra_login", 0);
				// Index 1 opens the login dialog and 2 opens the web view login, whose result
				// comes back under 9007. Any other value does nothing.
				if (index == 1) {
					showLoginDialog (null);
				}
				if (index == 2) {
					Intent intent = new Intent (this, StravaWebView.class);
					startActivityForResult (intent, 9007);
				}
				return;
			}
			if (data.hasExtra ("extra_file_path")) {
				String file_path = data.getStringExtra ("extra_file_path");
				if (data.hasExtra ("extra_course")) {
					int course_oier = data.getIntExtra ("extra_course", 0);
					File gpx_file = new File (file_path);
					// Parsing runs off the UI thread. The track file is converted into
					// currentCourseFile through a GpxWriter2, with 1024-entry point and index
					// buffers shared by the point handler and the parser. The written file is then
					// summarized before CourseLoadedTask receives the progress dialog.
					new BackgroundTask () {

						@Override
						public void doInBackground () {
							String name = gpx_file.getName ().replace (".trk", "");
							File gps_file = currentCourseFile;
							GpxWriter2 writer = new GpxWriter2 (gps_file);
							TrackPoint[] points = new TrackPoint [1024];
							int[] indices = new int [1024];
							CoursePointHandler pointHandler = new CoursePointHandler (sTracksActivity.this, courseFilterDistance, points);
							TrackFile trackFile = new CourseTrackFile (sTracksActivity.this, gpx_file, writer, name, pointHandler, indices, points);
							final ProgressDialogBuilder p = new ProgressDialogBuilder (sTracksActivity.this);
							p.setProgressStyle (0);
							p.setColor (0xFF999999);
							p.setMessage ("Loading " + name);
							p.displayDialog ();
							trackFile.parse ();
							new TrackFile (gps_file).summarize ();
							new CourseLoadedTask (sTracksActivity.this, p).execute ();

							// loadTrack runs only after the file is written and summarized. The
							// service then loads the same course forward when extra_course is 1,
							// and reversed otherwise, including the default 0.
							loadTrack (currentCourseFile, true);

							if (course_oier == 1) {

								sendServiceCommand ("load_current_course", "", null);

							} else {

								sendServiceCommand ("load_current_course", "reverse", null);

							}

						}

					}.execute ();

				} else if (data.hasExtra ("extra_resume")) {

					File trk_file = new File (file_path);
					log ("track_load_trk");
					log ("trk_file = " + trk_file.getPath ());
					log ("");

					String trackName = trk_file.getName ().replace (".trk", "");
					// Progress is counted in KiB, e.g. a 2,500,000-byte file gives a bar maximum
					// of 2441.
					int trackSize = (int) (trk_file.length () / 1024);

					final AlertDialogFragment alert = new AlertDialogFragment (this, loadTrackTitle);
					final View view = alert.inflateContentView (R.layout.progress_bar_view);
					final TextView tv = (TextView) view.findViewById (R.id.track_name);
					final ProgressBar pb = (ProgressBar) view.findViewById (R.id.progress_bar);
					TextView et = (TextView) view.findViewById (R.id.track_time);

					tv.setText (trackName);

					pb.setMax (trackSize);
					pb.setProgress (0);

					et.setText ("00:00 h          0 m");

					alert.displayDialog ();

					// TrackLoadProgress gets the bar and the time text, and TrackResumeTask gets
					// the progress object and the dialog.
					TrackLoadProgress progress = new TrackLoadProgress (this, trk_file, pb, et);

					new TrackResumeTask (this, trackName, progress, alert).execute ();

				} else if (data.hasExtra ("extra_gps_file")) {
					
					loadGpsTrack (new File (file_path), null, false);

				} else if (data.hasExtra ("extra_txt_file")) {
					
					showTextFile (new File (file_path), false);

				} else if (data.hasExtra ("extra_play")) {

					boolean alllow_device_mock_location = false;

					// Below API 23, mock locations are a global secure setting where "0" means
					// off. From 23, the per-app mock-location app-op must be MODE_ALLOWED. Any
					// exception counts as not allowed.
					try {
						if (Build.VERSION.SDK_INT < 23 ) {
							alllow_device_mock_location = !Settings.Secure.getString (getContentResolver (), Settings.Secure.ALLOW_MOCK_LOCATION).equals ("0");
						} else {
							AppOpsManager ops = (AppOpsManager) getSystemService (Context.APP_OPS_SERVICE);
							alllow_device_mock_location = ops.checkOp (AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid (), getPackageName ()) == AppOpsManager.MODE_ALLOWED;
						}
						} catch (Exception e) {
							alllow_device_mock_location = false;
					}

					// Without mock locations no dialog appears; a timed message about the
					// developer setting is posted instead.
					if (!alllow_device_mock_location) {

						String title   = "Track Playback";
						String message = "Mock Locations have to be enabled for this App in the developper settings.";

						postTimedMessage (title, message, 0L);

						return;
					}

					String trackName = new File (file_path).getName ().replace (".trk", "");

					final AlertDialogFragment alert = new AlertDialogFragment (this, "Playback");
					String title = trackName;
					alert.setMessage (title);

					LinearLayout ll77 = new LinearLayout (this);

					TextView tv77 = alert.makeTextView ();
					// Rows are sized from the screen width, e.g. 1080 px gives labels 540 px wide
					// and 98 px high, and input fields 308 px wide.
					tv77.setWidth ((int)(screenWidth / 2.0F));
					tv77.setHeight ((int)(screenWidth / 11.0F));
					tv77.setTextSize (18);
					tv77.setPadding (dpToPx (10.0F), 0, 0, 0);
					tv77.setText ("Skip Breaks");

					final CheckBox tb77 = alert.makeCheckBox ();
					tb77.setPadding (dpToPx (10.0F), 0, 0, 0);
					tb77.setChecked (true);

					ll77.addView (tv77);
					ll77.addView (tb77);

					LinearLayout ll78 = new LinearLayout (this);

					TextView tv78 = alert.makeTextView ();
					tv78.setWidth ((int)(screenWidth / 2.0F));
					tv78.setHeight ((int)(screenWidth / 11.0F));
					tv78.setTextSize (18);
					tv78.setPadding (dpToPx (10.0F), 0, 0, 0);
					tv78.setText ("Speed Factor");

					final EditText et78 = alert.makeEditText ();
					et78.setWidth ((int) (screenWidth / 3.5F));
					// Defaults are speed factor 1, start distance 0, accuracy 5.0 and breaks
					// skipped. setSelection (1) puts the cursor after the first character.
					et78.setText ("1");
					et78.setSelection (1);

					ll78.addView (tv78);
					ll78.addView (et78);

					LinearLayout ll79 = new LinearLayout (this);

					TextView tv79 = alert.makeTextView ();
					tv79.setWidth ((int)(screenWidth / 2.0F));
					tv79.setHeight ((int)(screenWidth / 11.0F));
					tv79.setTextSize (18);
					tv79.setPadding (dpToPx (10.0F), 0, 0, 0);
					tv79.setText ("Start Distance");

					final EditText et79 = alert.makeEditText ();
					et79.setWidth ((int) (screenWidth / 3.5F));
					et79.setText ("0");
					et79.setSelection (1);

					ll79.addView (tv79);
					ll79.addView (et79);

					LinearLayout ll80 = new LinearLayout (this);

					TextView tv80 = alert.makeTextView ();
					tv80.setWidth ((int)(screenWidth / 2.0F));
					tv80.setHeight ((int)(screenWidth / 11.0F));
					tv80.setTextSize (18);
					tv80.setPadding (dpToPx (10.0F), 0, 0, 0);
					tv80.setText ("GPS Accuracy");

					final EditText et80 = alert.makeEditText ();
					et80.setWidth ((int) (screenWidth / 3.5F));
					et80.setText ("5.0");
					et80.setSelection (1);

					ll80.addView (tv80);
					ll80.addView (et80);

					LinearLayout ll = new LinearLayout (this);
					ll.setOrientation (LinearLayout.VERTICAL);
					ll.addView (ll77);
					ll.addView (ll78);
					ll.addView (ll79);
					ll.addView (ll80);

					alert.setContentView (ll);
					// The listener takes the fields as speed factor, accuracy, start distance,
					// then the skip-breaks box and the path. This order differs from the rows on
					// screen.
					alert.setPositiveButton ("Play", new PlaybackStartListener (this, et78, et80, et79, tb77, file_path));

					alert.setNegativeButton (cancelText, null);
					alert.displayDialog ();

				} else if (data.hasExtra ("extra_track_list_upload")) {

					uploadTrack (3, new File (file_path));

				}
			}
			return;
		}

		if (data != null && requestCode == 9004) {

			log ("Waypoint File Request");
			// The waypoint layer is switched on before either extra is checked, so it shows even
			// when neither extra is present.
			showWaypoints (true);

			if (data.hasExtra ("extra_new_waypoint")) {

				startWaypointActivity ("Waypoint", true);

				return;

			} else if (data.hasExtra ("extra_file_path")) {

				String file_path = data.getStringExtra ("extra_file_path");
				log ("file = " + file_path);
				File file = new File (file_path);
				if (file.isFile ()) {
					Waypoint waypoint = new Waypoint ();
					waypoint.read (file);
					if (data.hasExtra ("extra_show_waypoint")) {
						// The page jump happens only while a page of type 3 is visible; otherwise
						// the waypoint is only read.
						if (pageVisible[3]) {
							// advance to the first page of type 3
							int page;
							// findVisibleIndex wraps the position, so pageVisible[3] ends the search
							// within one round of the pages; with two pages or fewer the pager has
							// no spare positions, so the found position is wrapped into its count.
							for (page = viewPager.getCurrentItem (); findVisibleIndex (page) != 3; page++) {}
							viewPager.setCurrentItem (page % viewPager.getAdapter ().getCount (), false);
							// The waypoint becomes both the overlay location and the target. The
							// map zooms to level 15 and the pager is locked on that page.
							overlay.setLocation (waypoint.getLocation (), true);
							overlay.setTargetLocation (waypoint.getLocation ());
							MapView r = mapView;
							r.setZoom (15);
							r.postInvalidate ();
							lockPager ();
						}
					}
				} else {
					log (file_path + " non-existing.");
				}
			}

			return;

		}
		
		if (data != null && requestCode == 9003) {

			Location location = null;
			double lat, alt, lon;
			String name = "";
			boolean selected = false;

			// Missing extras fall back to 0. An altitude of -9999 is left unset, so
			// Location.getAltitude then reports 0.
			lat = 0;
			lon = 0;
			alt = 0;

			if (data.hasExtra ("waypoint_latitude"))
				lat  = data.getDoubleExtra ("waypoint_latitude", 0);

			if (data.hasExtra ("waypoint_longitude"))
				lon = data.getDoubleExtra ("waypoint_longitude", 0);

			if (data.hasExtra ("waypoint_altitude"))
				alt = data.getDoubleExtra ("waypoint_altitude", 0);

			if (data.hasExtra ("waypoint_name"))
				name = data.getStringExtra ("waypoint_name");
			
			if (data.hasExtra ("waypoint_selected"))
				selected = data.getBooleanExtra ("waypoint_selected", false);
	
			location = new Location ("map");
			location. setLatitude  (lat);
			location. setLongitude (lon);
			// Altitude is rounded by adding 0.5 before truncation, e.g. 123.4 becomes 123 and
			// 123.6 becomes 124.
			if (alt != -9999.) { location. setAltitude ((int)(alt + .5)); }

			overlay. setLocation (location, true);
			
			if (selected) {
				
				final double selectedLatitude = location. getLatitude ();
				final double selectedLongitude = location. getLongitude ();

				String trackName = waypointTitle;
				// The Home entry gets a fixed title, and its name fields are hidden below, so it
				// cannot be renamed in this dialog.
				if (name.equals ("Home")) { trackName = "Home Position"; }

				AlertDialogFragment alert = new AlertDialogFragment (this, trackName);
				alert.setCanceledOnTouchOutside (false);

				View view = alert.inflateContentView (R.layout.viewwaypoint);                      // Waypoint View
				
				waypointImage = (ImageView) view. findViewById (R.id.waypoint_image);
				
				{ File waypointFile = new File (fotosDir, name + ".jpg");
					if (waypointFile.isFile ()) {
						waypointImage.setImageBitmap (BitmapFactory.decodeFile (waypointFile.getPath ()));
					} else {
						waypointImage.setImageResource (R.drawable.photo_notfound);
					}
				}

				TextView Tag = (TextView) view. findViewById (R.id.label_annotation);                                                 // Type
				Tag.setText (descriptionTitle);
				
				TextView addT = (TextView) view. findViewById (R.id.label_location_address);
				TextView nameT = (TextView) view. findViewById (R.id.location_name_text_view);
				nameT.setText ("Name");
				EditText name_text = (EditText) view. findViewById (R.id.location_name_edit_text);
				name_text.setText (name);
				name_text.setSelection (name.length ());
				name_text.requestFocus ();
				if (name.equals ("Home")) {
					nameT.setVisibility (View.GONE);
					name_text.setVisibility (View.GONE);
				}

				TextView latT = (TextView) view. findViewById (R.id.location_latitude_text_view);
				latT.setText (labels[15]);
				EditText lat_text = (EditText) view. findViewById (R.id.location_latitude_edit_text);
				lat_text.setText (format ("%.6f", selectedLatitude));

				TextView lonT = (TextView) view. findViewById (R.id.location_longitude_text_view);
				lonT.setText (labels[16]);
				EditText lon_text = (EditText) view. findViewById (R.id.location_longitude_edit_text);
				lon_text.setText (format ("%.6f", selectedLongitude));

				TextView altT = (TextView) view. findViewById (R.id.location_altitude_text_view);
				altT.setText (labels[9]);
				EditText alt_text = (EditText) view. findViewById (R.id.location_altitude_edit_text);
				alt_text.setText (format ("%.2f", location. getAltitude ()));
								
				// Each button listener receives the dialog and the fields it reads. The
				// coordinates are shown with six decimals and the altitude with two.
				alert.setPositiveButton (okText, new WaypointSaveListener (this, name_text, lon_text, lat_text, alt_text, alert));
				alert.setNeutralButton ("Foto", new WaypointPhotoListener (this, name_text, alert)); 
				alert.setNegativeButton (cancelText, new WaypointCancelListener (this, alert));
				
				alert.showWithKeyboard ();
				
				waypointImage. setOnTouchListener (new WaypointImageTouchListener (this, name_text, alert));
				
				// The address label is cleared first and filled asynchronously by
				// AddressLookupTask from the selected coordinates.
				addT.setText ("");
				new AddressLookupTask (this, selectedLatitude, selectedLongitude, addT). execute ();
				
			}

			return;
		}

		Bitmap bmp = null;

		// The camera result's "data" extra holds a Bitmap; a missing extras bundle or bitmap ends
		// handling. With no data at all, bmp stays null and the upload below sends whatever
		// waypoint.jpg already holds.
		if (requestCode == 9000) {
			log ("requestCode = CAMERA_PIC");
			if (data != null) {
				Bundle extras = data.getExtras ();
				if (extras != null) {
					bmp = (Bitmap) extras.get ("data");
					if (bmp == null) {
						log ("bitmap = null");
						return;
					}
				} else {
					log ("extras = null");
					return;
				}
			}

			if (bmp != null && waypointImage != null) {
				waypointImage.setImageBitmap (bmp);
			}

			final Bitmap photo = bmp;

            // The dialog is shown on the UI thread before the background work starts, and it
            // cannot be cancelled.
            final ProgressDialogBuilder p = new ProgressDialogBuilder (this);
            p.setProgressStyle (1);
            p.setMessage ("Sending Foto ... ");
            p.setCancelable (false);
            p.displayDialog ();

			new BackgroundTask () {
				@Override
				public void doInBackground () {
					final File file = new File (fotosDir, "waypoint.jpg");
					log ("send_bitmap: name = " + file.getName ());
					GregorianCalendar calendar = new GregorianCalendar ();
					// A local-time stamp joined only by dashes, as yyyy-MM-dd-HH-mm-ss, so it
					// stays one token in the space-separated header.
					String timeStamp = new SimpleDateFormat ("yyyy-MM-dd-HH-mm-ss").format (calendar.getTime ());
					if (photo != null) {
						// The bitmap is written as JPEG at quality 95 into waypoint.jpg, replacing
						// earlier content. Write errors are ignored and the send still goes ahead.
						try {
							FileOutputStream out = new FileOutputStream (file);
							photo.compress (Bitmap.CompressFormat.JPEG, 95, out);
							showInfo ("Bitmap: " + file.getPath ());
							out.close ();
						} catch (Exception ignored) {}
					} else {
						showInfo ("JPG-File: " + file.getPath ());
					}
					log ("send: " + file.getPath ());
					log ("size =  " + (int) file.length ());

					ProgressListener client = new PhotoUploadClient (sTracksActivity.this, p);
					// Connects to serverHost on port 8888 with a 5000 timeout. The upload sends a
					// header line and waits for "ok", pauses one second, sends the file and waits
					// for "ok", pauses again and disconnects. A reply other than "ok" is logged
					// and disconnects early.
					client.setTimeout (5000);
					if (!client.connectTo (serverHost, 8888)) {
						log ("send_bitmap: connect failed");
					} else {
						// header line, then the jpeg after an "ok" reply
						client.sendString (format ("%s %.2f bmp %s", deviceId, appVersion, timeStamp));
						String headerReply = client.receiveString ();
						if (!headerReply.equals ("ok")) {
							log ("send_bitmap: " + headerReply);
							client.disconnect ();
						} else {
							try {
								Thread.sleep (1000);
							} catch (InterruptedException ignored) {}
							client.sendFile (file);
							log ("send_bitmap finished");
							String fileReply = client.receiveString ();
							if (!fileReply.equals ("ok")) {
								log ("send_bitmap: " + fileReply);
								client.disconnect ();
							} else {
								try {
									Thread.sleep (1000);
								} catch (InterruptedException ignored) {}
								client.disconnect ();
							}
						}
					}
					// Posted on every path, a failed connect included, so the UI thread always
					// receives the completion runnable with the dialog.
					handler.post (new PhotoSentRunnable (p));
				}
			}.execute ();

			return;
		}
		
		if (data != null && requestCode == 9007) {
			if (data.hasExtra ("extra_access_code")) {
				String code = data.getStringExtra ("extra_access_code");
				// Only a result carrying an access code updates the client; any other data is
				// ignored.
				stravaClient.setAccessCode (code);
			}
			return;
		}

	}

	@Override
	protected void onPause () {
		
		log ((isFinishing () ? "onPause (is finishing)" : "onPause "));
		
		// Pairs with the acquire in onResume. The isHeld check avoids releasing a lock that is not
		// held.
		if (wakeLock != null && wakeLock.isHeld ()) {
			wakeLock.release ();
		}
		keepAwake = false;

		super.onPause ();
		
	}
	
	@Override
	public void onConfigurationChanged (Configuration conf) {

		super. onConfigurationChanged (conf);

		// Only logs the change; no layout or state is updated here. An orientation that is not
		// listed leaves an empty text.
		int orientation = conf.orientation;
		String orientConfig = "";
		switch (orientation) {
			case Configuration.ORIENTATION_LANDSCAPE: orientConfig = "landscape"; break;
			case Configuration.ORIENTATION_PORTRAIT:  orientConfig = "portrait"; break;
			case Configuration.ORIENTATION_UNDEFINED: orientConfig = "undefined"; break;
		}

		String newConfig;
        // uiMode packs the type and night bits, and the masks split them. For example, a car type
        // falls to the default empty text and logs as " (day)" or " (night)".
        int currentMode = conf.uiMode & Configuration.UI_MODE_TYPE_MASK;
        switch (currentMode) {
            case Configuration.UI_MODE_TYPE_NORMAL: newConfig = "normal"; break;
            case Configuration.UI_MODE_TYPE_DESK:   newConfig = "desk"; break;
            case Configuration.UI_MODE_TYPE_UNDEFINED:  newConfig = "undefined"; break;
           	default: newConfig = ""; break;
        }
        int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            newConfig = newConfig + " (night)";
        } else {
            newConfig = newConfig + " (day)";
        }

		log ("Configuration changed:");
		log ("orient = " + orientConfig);
		log ("uimode = " + newConfig);
		log ("");

	}
	
	@Override
    public void onMultiWindowModeChanged (boolean isInMultiWindowMode) {

        log ("onMultiWindowModeChanged: " + isInMultiWindowMode);

        // Only a short info note is shown; the layout is not rebuilt here.
        if (isInMultiWindowMode) {
			showInfo ("Multi-Window Start");
        } else {
			showInfo ("Multi-Window End");
		}

	}
	
    @Override
    public void onNewIntent (Intent intent) {  // Called when activity is running and activity manager relaunch it with new intent
    	
    	log ("onNewIntent");

    	// An intent delivered to the running activity goes through handleIntent instead of a new
    	// onCreate.
    	handleIntent (intent);

    }

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {

		log ("onRequestPermissionsResult");
		log ("requestCode = " + requestCode);

		// The text depends on whether background location was requested, and switches to German
		// when language is Deutsch. It is passed to checkResults together with the permission
		// results.
		String message = backgroundLocationRequested
			? "START of recording from the GALAXY WATCH " + "requires background location access. "
				+ "Please select 'Always allow' in the " + "location permission settings."
			: "sTracks needs permission to access your location.";

		if (language.equals ("Deutsch")) {
			message = backgroundLocationRequested
				? "Zum START der Aufzeichnung von der GALAXY WATCH muss " + "der Standortzugriff im Hintergrund erlaubt sein. "
					+ "Bitte in den Standort Berechtigungen der App " + "'Immer zulassen' ausw\u00e4hlen."
				: "sTracks ben\u00f6tigt Zugriff auf deinen Standort.";
		}

		// On a full grant this repeats the delayed startup path, initialize then loadTrackHeaders,
		// and always hides the about screen. Otherwise only a log line is written, and startup
		// waits for a later result.
		if (permissionHelper.checkResults (message, permissions, grantResults)) {
			showInfo ("All permissions granted.");
			log ("All permissions granted.");
			permissionStatus = 0;
			initialize ();
			loadTrackHeaders ();
			aboutLayout.setVisibility (View.GONE);
			return;
		}

		log ("Not all permissions granted.");

	}
	

	// a dialog closed on the UI thread (TaskRunnable 4)
	class CloseDialogTask {
		/**
		 * The dialog this object refers to, fixed at construction.
		 */
		final AlertDialogFragment dialog;

		CloseDialogTask (AlertDialogFragment dialog) {
			this.dialog = dialog;
		}
	}

}
