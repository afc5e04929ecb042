/*
 * Foreground Android service that records a track. Once per second a CountDownTimer tick reads the
 * newest fix left by GpsLocationListener and the averaged barometer pressure. From these it
 * updates distance, ascent for three altitude sources, breaks, laps and course deviation, appends
 * one line to current_track.gps, broadcasts STRACKS_UPDATE_TRACKPOINT and refreshes the ongoing
 * notification. Commands arrive in onStartCommand as "cmd", "param1" and "param2" extras; "begin"
 * opens the track files, and a non-null gps_writer is what marks an active recording everywhere
 * else. If current_track.gps still exists, onCreate replays it to rebuild the totals, so the line
 * format written by write_to_gps_file and the reload parser must stay in step. Settings come from
 * SharedPreferences through readConfig and can later be overridden by the "update_config" command.
 */
package com.cyratia.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.sensors.SensorHub;
import app.update.AssetHelper;
import app.graphics.util.GraphicsUtils;
import http.ProgressListener;
import srtm.Srtm3Tile;
import srtm.Waypoint;
import threading.BackgroundTask;

import com.cyratia.stracks.R;
import com.cyratia.stracks.sTracksActivity;
import com.cyratia.stracks.sTracksRoot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Clients never bind (onBind returns null); they start the service with command intents and read
 * its state from the STRACKS_UPDATE_TRACKPOINT, STRACKS_UPDATE_PROVIDER and
 * STRACKS_UPDATE_DEVICE_MESSAGE broadcasts. Listeners, receivers, background tasks and the
 * main-thread tick all share the fields below.
 */
public class DataService extends Service {

	/**
	 * NOTIFY_MAIN is the id of the ongoing foreground notification that updateNotification keeps
	 * rewriting. NOTIFY_POPUP is used only for the missing app-folder error. onDestroy cancels
	 * both.
	 */
	static final int NOTIFY_MAIN  = 9660;
	static final int NOTIFY_POPUP = 9662;
	/**
	 * The first channel is created with low importance and no sound, for the ongoing notification.
	 * The second channel has high importance and carries the error popup.
	 */
	static final String NOTIFY_CHANNEL_ID  = "sTracks_Channel_ID";
	static final String NOTIFY_CHANNEL_ID2 = "sTracks_Popup_Channel_ID";

	/**
	 * Last level passed to onTrimMemory, kept so that only changes of level are logged.
	 */
	int trimLevel = 0;

	/**
	 * Status texts for the idle notification and the location-disabled toast; readConfig replaces
	 * all three when the language preference is "Deutsch".
	 */
	String gnav_available_txt = "GNSS signal available.";
	String gnav_waiting_txt = "Waiting for GNSS signal.";
	String gnav_disabled_txt = "Location is disabled.\nPlease activate it.";

	/**
	 * Live-tracking server: first entry of sTracksRoot.mainServers unless the "server_host"
	 * preference or update_config sets another. It is also the notification title when a user name
	 * is set.
	 */
	String server_host = sTracksRoot.mainServers[ 0 ];
	int server_port = 8888;

	/**
	 * The one-second tick that does all per-point work. onFinish restarts it, and onDestroy
	 * cancels it.
	 */
	CountDownTimer countDownTimer = null;

	NotificationCompat.Builder notification_builder;
	NotificationManagerCompat notification_manager;

	AudioManager audioManager;
	/**
	 * activeSoundCount counts MediaPlayers still playing. When the last one completes, the stream
	 * volume goes back to savedVolume, which onCreate reads once before any sound raises it.
	 */
	int activeSoundCount = 0;
	int streamType = 0;
	int savedVolume = 0;
	TextToSpeech tts = null;

	/**
	 * Minimum time between GPS updates passed to requestLocationUpdates, both at startup and on
	 * "gps enable"; the minimum distance is always 0.
	 */
	long update_time = 1000; // milliseconds

	LocationManager location_manager;
	LocationListener location_listener;
	OnNmeaMessageListener nmea_listener;
	GpsStatus.NmeaListener nmea_trk_log_listener;

	/**
	 * Newest accepted fix, written by GpsLocationListener and read once per tick. It is set to
	 * null on "start indoor", so indoor ticks take the no-location branch.
	 */
	Location last_location;
	/**
	 * Holds a time in milliseconds, not a count: the current time at each tick, or the time of the
	 * last point while a track is reloaded. getTrackTime subtracts track_start_time from it.
	 */
	long total_count;
	/**
	 * Last known location found at startup. Code compares against it by reference, so a fix that
	 * is only this stale location skips waypoint snapping, the altitude buffer and calibration
	 * toasts.
	 */
	Location last_known_loc;

	float speed   = 0.0f;
	float heading = 0.0f;

	/**
	 * break_time is the sum of finished breaks. current_break_time is how long the device has been
	 * stationary since the last movement point, and it counts as a break only once it reaches
	 * break_time_limit.
	 */
	long break_time         = 0;
	long current_break_time = 0;
	long break_time_limit   = 10000; // msec

	/**
	 * Latest values from ANT+ sensors and the tracking device. Zero or the negative sentinels
	 * (-100 for temperature) mean no data, and the tick then leaves the matching intent extra out.
	 */
	int   hrt_rate             = 0;
	int   hrt_rate_variability = -1;
	int   hrt_artefacts        = -1;
	float hrt_percentage       = -1.0f;
	float hrt_sdnn             = -1.0f;
	float hrt_rmssd            = -1.0f;
	float hrt_pnn50            = -1.0f;
	int   pwr_rate             = 0;
	float pwr_torque           = -1.0f;
	float gps_located_speed    = -1.0f;
	float cad_rate             = 0.0f;
	float trk_distance         = -1.0f;
	float tmp_temp             = -100.0f;

	SensorHub ant_manager;
	/**
	 * Seconds without data from an ANT+ device before the tick restarts the scan; 0 or less turns
	 * the check off.
	 */
	int antTimeoutSec = -1;
	int restart_count = 0;

	String hrate_connect_name   = "";
	String power_connect_name   = "";
	String cadence_connect_name = "";
	String temp_connect_name    = "";

	BroadcastReceiver battery_receiver;
	BroadcastReceiver network_receiver;

	SharedPreferences prefs;

	String[] sound_uri;

	/**
	 * Battery charge as a fraction 0..1 from the battery broadcast, -1 when unknown.
	 * writeTrackPoint sends it to the server as a rounded percentage.
	 */
	float battery_level = -1.0f;
	boolean wifiAvailable    = false;
	boolean mobileAvailable  = false;
	boolean networkAvailable = false;

	boolean finePermission = false;

	/**
	 * Metres subtracted from every non-mock GPS altitude. It starts at 48 and is replaced by field
	 * 11 of each parsed NMEA GGA sentence when that field is non-zero.
	 */
	float geoid_correction = 48.0f; // set from NMEA GGA
	float accuracy_filter  = 50.0f; // don't use points with big accuracy
	/**
	 * Base height threshold for ascent counting. update_ascent multiplies it by 11.5 for GPS (0.9
	 * for mock fixes), 5 for SRTM3 and 0.9 for the barometer; the stored preference defaults to 5.
	 */
	float ascent_ekf       =  1.0f;
	/**
	 * Minimum horizontal movement in metres, raised to the fix accuracy when that is larger,
	 * before a point counts as movement or as an ascent step.
	 */
	float point_mindist    =  5.0f;

	/**
	 * Total-ascent thresholds that trigger a DelayedAction, with next_ascent_limit indexing the
	 * next one. readConfig and update_config set only the first three, so the 100000 entry stays
	 * as the final bound that ends the while loops scanning this array.
	 */
	double[] ascent_limit = { 1000.0, 1500.0, 2000.0, 100000.0 };
	int next_ascent_limit        = 0;
	int next_ascent_notify       = 0;
	/**
	 * ascent_notify_interval is in metres. distance_notify_interval is in kilometres, because the
	 * checks compare total_distance with 1000 times next_distance_notify.
	 */
	int ascent_notify_interval   = 100;
	int next_distance_notify     = 0;
	int distance_notify_interval = 10;

	boolean use_srtm3_altitude     = true;
	boolean use_barometer_altitude = true;

	/**
	 * Indoor mode ignores GPS fixes and adds indoor_speed metres of distance per tick. The default
	 * 6.9444447 m/s is 25 km/h, the same value "start indoor" uses when no speed is given.
	 */
	boolean indoor = false;
	float indoor_speed = 6.9444447f; // m/sec

	Sensor pressure_sensor = null;

	/**
	 * pressure_nn is standard sea-level pressure in hPa, used only to make a pressure from mock
	 * altitudes. pressure_nn_m is the calibrated reference that get_baro_altitude uses.
	 */
	float pressure_nn        = 1013.25f;
	float pressure_nn_m      = 1013.25f;
	float pressure           = 0.0f;
	/**
	 * Pressure and barometric altitude at the first fix of a recording; the "finish" summary logs
	 * how far both moved since then.
	 */
	float pta_start_pressure = 0.0f;
	float pressure_sum       = 0.0f;
	double pta_start_h       = 0.0;
	/**
	 * Ring of the last 20 pressure samples. pressure_sum holds their running total, and
	 * pressure_index counts all samples so it also serves as the ring position modulo 20.
	 */
	float[] pressure_vec     = new float[ 20 ];
	int pressure_index       = 0;

	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy, so the tick keeps running
	 * with the screen off.
	 */
	PowerManager.WakeLock wl;

	/**
	 * Non-null gps_writer means a track is being recorded; cal_writer logs SRTM3 recalibrations
	 * and log_writer mirrors every log() line. All three are flushed after each line.
	 */
	FileWriter gps_writer;
	FileWriter cal_writer;
	FileWriter log_writer;

	File app_dir   = null;
	File gps_dir   = null;
	File wp_dir    = null;
	File log_dir   = null;
	File tmp_dir   = null;
	File srtm3_dir = null;

	/**
	 * SRTM3 tile source handed to Srtm3Tile in onCreate, overridable by the "srtm3_url" preference
	 * or update_config.
	 */
	String default_matrix_url = "xs:srtm.example";
	String matrix_url = "xs:srtm.example";

	/**
	 * Elevation source, with tiles kept in srtm3_dir. getElevation returns -9999.0 while no height
	 * is available for a location.
	 */
	Srtm3Tile srtm3_mtx = null;

	/**
	 * Fixed file names of the running track. "finish" renames the .gps and .cal files to the track
	 * name, and "exit" renames them to stopped_track.
	 */
	File current_gps_file    = null;
	File current_cal_file    = null;
	File current_course_file = null;
	File current_log_file    = null;

	/**
	 * track_name is the first line of the track file; reload parses a start time from it.
	 * short_track_name is its first 16 characters.
	 */
	String short_track_name = "";
	String track_name = "";

	/**
	 * track_start_time is the recording start in milliseconds. point_count is the number of data
	 * lines written and the next free index in pta and ptd.
	 */
	long   track_start_time  = 0;
	int    point_count       = 0;
	double total_distance    = 0.0;
	/**
	 * Index of the first point after the last SRTM3 calibration while recording; calibrate spreads
	 * its correction over the points from here on.
	 */
	int    calibration_index = 0;

	/**
	 * Index 0 is GPS altitude, 1 is SRTM3 and 2 is barometer. last_ascent_h and last_ascent_d are
	 * the reference height and distance for the next step, and -9999 in last_ascent_h means no
	 * reference yet.
	 */
	double[] total_ascent  = new double[ 3 ];
	double[] last_ascent_h = new double[ 3 ];
	double[] last_ascent_d = new double[ 3 ];
	double[] total_descent = new double[ 3 ];

	Waypoint[] wp_list = null;

	/**
	 * Number of accepted fixes, or of replayed data lines, including lines written without a
	 * location.
	 */
	int gnav_total_count = 0;
	/**
	 * Consecutive NMEA RMC sentences with status V; the fifth one in a row marks GNSS unavailable.
	 */
	int invalidrmc_count = 0;
	/**
	 * Ticks spent waiting for SRTM3 data. It is set to 10 on success, and the wait is skipped once
	 * it passes 10.
	 */
	int srtm3_timeout    = 0;

	/**
	 * App version code times 0.001 (1234 becomes 1.234). It is logged and sent in every tracking
	 * message.
	 */
	float app_version;

	/**
	 * Last point that counted as movement, the origin for distance and break time. Reset to null
	 * when a track begins or is reloaded.
	 */
	Location last_trk_location;
	/**
	 * Position and time of the last point sent to live tracking, used to limit sends to one per 30
	 * m or 5 s.
	 */
	Location last_gpspoint_location;
	long lastTrackPointTime;

	String language;

	/**
	 * user_name is shown in the notification. tracking_name identifies this device to the tracking
	 * server, and an empty value turns all server messages off.
	 */
	String user_name     = "";
	String tracking_name = "";
	/**
	 * mockProvider is refreshed from every fix. When true, barometric altitude comes from the fix
	 * and real pressure samples are ignored.
	 */
	boolean live_tracking = false;
	boolean mockProvider  = false;

	/**
	 * Auto-lap mode: 0 off, 1 every lap_auto_time minutes, 2 every lap_auto_dist kilometres.
	 * last_lap_time and last_lap_dist mark where the current lap began.
	 */
	int    lap_auto_time = 60;
	int    lap_auto_dist = 10;
	int    lap_auto_mode = 0;
	int    lap_count;
	long   last_lap_time;
	double last_lap_dist;

	/**
	 * Master switch for sounds; playSound returns at once when it is false, except during the
	 * "sound" test command.
	 */
	boolean acoustic_enabled = true;

	/**
	 * Reconnect counters per device type. "ant_restart disconnect" clears them together with the
	 * stored device names.
	 */
	int hrate_reconnect_count   = 0;
	int power_reconnect_count   = 0;
	int cadence_reconnect_count = 0;
	int temp_reconnect_count    = 0;

	/**
	 * Time of the last data from each ANT+ device type, 0 meaning none. Only non-zero values take
	 * part in the timeout check.
	 */
	long hrt_last_time = 0;
	long pwr_last_time = 0;
	long cad_last_time = 0;

	/**
	 * Heart-rate alarm with hysteresis. The alarm fires when hrate_alarm_limit is reached, then
	 * the limit is parked at 1000 until the rate falls to hrate_low_limit (limit minus 10).
	 */
	int hrate_limit       = 180;
	int hrate_low_limit   = 170;
	int hrate_alarm_limit = 180;
	int hrt_max           = -1;

	/**
	 * tracking_enabled is false while GPS is switched off by command or by a "gps:disabled" line
	 * in the track. tracking_active is true only after the server accepted the last tracking
	 * command.
	 */
	boolean tracking_enabled = true;
	boolean gps_available    = false;
	boolean tracking_active  = false;

	/**
	 * Location of the last calibration, used to skip recalibrating within 3 m. calibration_diff is
	 * the last correction in metres, capped at ±25 m once points exist.
	 */
	Location calibration_location = null;
	int      calibration_count    = 0;
	float    calibration_diff     = 0.0f;

	/**
	 * Maximum distance in metres between a fix and the nearest SRTM3 grid node for an SRTM3
	 * recalibration after the first calibration.
	 */
	double calibrationDistance = 1.0;

	/**
	 * Nearest SRTM3 grid node to the current fix, passed as the calibration location;
	 * snapTo_radius limits both waypoint snapping and the accuracy needed to try it.
	 */
	Location snapTo_location = null;
	double snapTo_radius = 30.0; // meter

	/**
	 * home_loc is the waypoint described "Home". snapTo_wp_loc and snapTo_wp_desc hold the
	 * waypoint found near the start, and snapTo_cnt limits the search to 10 ticks.
	 */
	Location home_loc      = null;
	Location snapTo_wp_loc = null;
	String snapTo_wp_desc  = null;
	int snapTo_cnt = 0;

	/**
	 * Ring of the last 32 fixes, used to average the GPS altitude.
	 */
	LocationBuffer location_buffer;

	/**
	 * Handler on the main looper; toasts and delayed actions are posted through it so that
	 * background threads can trigger them.
	 */
	Handler m_Handler = new Handler( Looper.getMainLooper() );

	/**
	 * Copies bundled audio files out of the app assets before they are played.
	 */
	AssetHelper assetHelper;

	/**
	 * Loaded course and where the rider is on it. courseClosestDist stays at -9999 until the first
	 * tick with a course, and coursePointIndex -1 means no course position yet.
	 */
	TrackData course = null;
	Location courseClosestPoint = null;
	boolean onCourse = false;
	double courseClosestDist = -9999.0;
	int coursePointIndex = -1;
	/**
	 * Consecutive ticks at least offCourseThreshold metres from the course. Reaching
	 * offCourseLimit flags the course as lost; coming back within onCourseThreshold clears the
	 * count.
	 */
	int offCourseCount = 0;
	int offCourseLimit = 4;
	double offCourseThreshold = 50.0;
	double onCourseThreshold  = 20.0;

	/**
	 * Per-point barometric altitude and cumulative distance, indexed by point number. calibrate
	 * rewrites them to recompute the barometric ascent, and resize_vectors doubles them when full.
	 */
	float[] pta = new float[ 1024 ];
	float[] ptd = new float[ 1024 ];


	/**
	 * The default adapter is only queried here and not stored.
	 */
	public DataService() {
		// result unused
		BluetoothAdapter.getDefaultAdapter();
	}


	/* ========================= */
	/* update_ascent             */
	/* ========================= */
	void update_ascent( int ind, double altitude, double dist, float h_acc ) {
		// Thresholds per source. With ascent_eps 5, GPS needs 57.5 m, SRTM3 25 m and the barometer
		// 4.5 m of height change before a step is counted; mock GPS fixes use the barometer
		// factor.
		double eps;
		switch( ind ) {
		case 0: eps = ascent_ekf * (mockProvider ? 0.9f : 11.5f); break;
		case 1: eps = ascent_ekf * 5.0f; break;
		case 2: eps = ascent_ekf * 0.9f; break;
		case 3: eps = 0.0; break;
		default: eps = 1.0;
		}

		// -9999 marks an unknown altitude; such samples leave totals and reference untouched.
		if( altitude == -9999.0 ) return;
		// The first known altitude only sets the reference point, so a track never starts with a
		// jump from zero.
		if( last_ascent_h[ ind ] == -9999.0 ) {
			last_ascent_h[ ind ] = altitude;
			last_ascent_d[ ind ] = dist;
			return;
		}
		// Only samples at least max(accuracy, point_mindist) metres past the reference are judged.
		// Because the reference moves only when a step is accepted, small rises add up: with a 4.5
		// m threshold, three 2 m rises give one 6 m step.
		if( (dist - last_ascent_d[ind]) < Math.max( h_acc, point_mindist ) )
			return;
		double diff = altitude - last_ascent_h[ ind ];
		if( Math.abs( diff ) >= eps ) {
			double slope = diff / (dist - last_ascent_d[ ind ]);
			// Steps steeper than 50% count as altitude jumps: the reference moves but the totals
			// do not. Example: 5 m over 20 m is a slope of 0.25 and adds 5 m of ascent, while 15 m
			// over 20 m is only absorbed.
			if( Math.abs( slope ) < 0.5 ) {
				if( diff > 0 ) total_ascent[ ind ]  += diff;
				if( diff < 0 ) total_descent[ ind ] -= diff;
			}
			last_ascent_h[ ind ] = altitude;
			last_ascent_d[ ind ] = dist;
		}
	}


	/* ========================= */
	/* write_to_calibration_file */
	/* ========================= */
	void write_to_calibration_file( String line ) {
		// Silently does nothing when no recording is open.
		if( cal_writer == null ) return;
		try {
			// Flushing after every line keeps the file complete if the process is killed.
			cal_writer.write( line, 0, line.length() );
			cal_writer.write( '\n' );
			cal_writer.flush();
		} catch( IOException e )
		{  log( "write_calibration: " + e.getMessage() );
		}  
	}


	/* ========================= */
	/* write_to_gps_file         */
	/* ========================= */
	void write_to_gps_file( long t,
			double lon, double lat, double alt, float h_acc,  
			double gps_alt, double srtm3_alt, 
			double baro_alt, float speed,
			float bar_value,
			int hrt_rate, int pwr, float cad, float temp ) {
		try {
			// Locale.US keeps '.' as decimal separator, which the reload parser in onCreate
			// expects. The order of the 14 blank-separated fields must match that parser and the
			// "#" header written on "begin".
			write_to_gps_file( format3(
					"%d %.6f %.6f %.1f %.1f %.1f %.1f %.1f %.2f %.1f %d %d %.1f %.1f",
					t, lon, lat, alt, h_acc,  
					gps_alt, srtm3_alt, baro_alt, speed, bar_value,
					hrt_rate, pwr, cad, temp ) );                
		} catch (Exception e)
		{  log( "write_data: " + e.toString() );
		}
	}


	/* ========================= */
	/* write_to_gps_file         */
	/* ========================= */
	void write_to_gps_file( String line ) {
		// Also used for the marker lines: track name, "gps:enabled"/"gps:disabled" and "#"
		// comments.
		if( gps_writer == null ) return;
		try {
			// Flushing each line lets onCreate replay a track that was cut off by a process kill.
			gps_writer.write( line, 0, line.length() );
			gps_writer.write( '\n' );
			gps_writer.flush();
		} catch( IOException e )
		{  log( "write_gps_line: " + e.getMessage() );
		}  
	}


	/* ========================= */
	/* re_start_ant              */
	/* ========================= */
	void re_start_ant( String msg ) {
		// ---------------
		// stop ant-manager 
		// and start with "all" devices again 
		// ---------------
		restart_count += 1;

		// The last-data times are cleared so that the timeout check does not fire again before the
		// restarted scan delivers data.
		hrt_last_time  = 0;
		pwr_last_time  = 0;
		cad_last_time  = 0;

		log_timestamped( "ANT:Restart " + restart_count + " " + msg );
		// All device scans are stopped first; the restart itself runs in an AntStarter task.
		ant_manager.stopScan( "all" );
		new AntStarter( this ).execute();
	}


	/* ========================= */
	/* get-baro-altitude         */
	/* ========================= */
	double get_baro_altitude() {
		// -----------------------------
		// In mock mode use altitude_gps
		// -----------------------------
		if( last_location != null && mockProvider ) {
			// With mock fixes, pressure is synthesised from the fix altitude, so the fix altitude
			// is returned directly.
			return last_location.getAltitude();
		}
		//
		// else calculate it from barometer.
		//
		if( pressure != 0 && calibration_count != 0 ) {
			// Standard barometric formula against the calibrated reference. Example: pressure 1000
			// hPa with pressure_nn_m 1013.25 gives 44330 × (1 − 0.98692^(1/5.255)) ≈ 110.9 m.
			double h = 44330.0*(1.0-Math.pow(pressure/pressure_nn_m, 1.0/5.255));
			return  h;
		}
		// Until a pressure sample exists and one calibration has run, the altitude is unknown.
		return -9999;
	}


	/* ========================= */
	/* calibrate                 */
	/* ========================= */
	void calibrate( String source,
			double altitude, Location location, double dst, float accuracy ) {

		// -----------------------------------------
		// source   ... "gps", "srtm3", "User" or waypoint name
		// altitude ... calibration altitude
		// location ... calibration location
		// dst      ... calibration distance (0 for gps-alt)
		// accuracy ... accuracy
		// -----------------------------------------
		if( altitude == -9999.0 ) {
			// calibrate adjusts pressure_nn_m so the current pressure maps to the given altitude.
			// In the tick it is tried in order from a nearby waypoint, the SRTM3 grid node and GPS
			// altitude; it is also called with "User" from the "baro_calibrate" command.
			log_timestamped( "NO CALIBRATION: alt = undefined" );
			return;
		}
		// Fixes worse than 100 m are rejected. User calibrations pass accuracy 0 and never hit
		// this check.
		if( accuracy > 100.0f ) {
			log_timestamped( format3( "NO CALIBRATION: acc = %.0f", accuracy ));
			return;
		}

		double baro_altitude = get_baro_altitude();

		// A second calibration within 3 m of the previous one is skipped, so standing at a grid
		// node or waypoint does not recalibrate every tick.
		if( calibration_location != null && location != null ) {
			if( location.distanceTo( calibration_location ) < 3 )
				return;

			if( gps_writer != null ) {
				// The correction is recorded only while recording, which also feeds the ±25 m cap
				// and the recomputation below.
				calibration_diff = (float) (altitude-baro_altitude);
			}
		}

		// During a recording one calibration may move the altitude by at most 25 m. Example:
		// barometer 500 m and SRTM3 540 m gives a diff of 40, capped to 25, so the target altitude
		// becomes 525 m.
		if( point_count > 0 && Math.abs( calibration_diff ) > 25.0f ) {
			log( "CALIBRATION: |delta| > 25.0" );
			calibration_diff = (calibration_diff>0.0f) ? 25.0f : -25.0f;
			altitude = calibration_diff + baro_altitude;
		}

		// Inverse barometric formula: the reference pressure for which the current pressure means
		// the target altitude. Example: 950 hPa at 500 m gives 950 / (1 − 500/44330)^5.255 ≈
		// 1008.3 hPa.
		pressure_nn_m = (float) (pressure / Math.pow( 1.0 - altitude/44330.0, 5.255));

		calibration_count += 1;

		if( location != null ) 
			calibration_location = location;

		synchronized( this ) {
			log("");
			log_timestamped( format3( "CALIBRATION %d  %s", calibration_count,
					source ));
			if( location == null ) {
				log( "location = null" );
			} else {
				// Calibrations taken from the startup location are logged as such and get no toast
				// below.
				if( location == last_known_loc ) {
					log( "location = last_known_loc" );
				}
				log( format3("longitude: %.6f ", location.getLongitude()));
				log( format3("latitude:  %.6f ", location.getLatitude()));
			}
			log( format3("altitude:  %.1f", altitude ));
			log( format3("accuracy:  %.1f", accuracy ));
			log( format3("distance:  %.1f", dst ));
			log( format3("pressure:  %.1f", pressure ));

			log( format3("calibrate: %.1f ---> %.1f", baro_altitude, altitude ));

			log( format3("delta:     %.1f", calibration_diff ));
			log("");
		}

		// No toast for GPS calibrations, which may run on many ticks.
		if( location != last_known_loc && !source.equals( "gps" ))
			if( source.equals( "srtm3" ))
				showToast( format3( "Altitude %.1f m  (%s)",get_baro_altitude(), source ) );
			else
				showToast( format3( "%s  %.1f m", source, get_baro_altitude() ) );

		// --------------------------------------
		// correct the stored baro altitudes since
		// the last calibration and recompute the ascent
		// --------------------------------------
		if( point_count > 0 && source.equals( "srtm3" )) {
			// Only SRTM3 calibrations during a recording change the past: the correction is logged
			// to the .cal file and as a "#calibration" comment in the track, where reload skips
			// it.
			write_to_calibration_file( format3( "%d %.0f %.1f", 
					point_count, total_distance, calibration_diff ));

			write_to_gps_file( format3("#calibration %.1f", calibration_diff ));

			// The correction is spread as a linear ramp over the points since the previous SRTM3
			// calibration. Example: start 100, point_count 200 and diff 10 give n = 100, so point
			// 100 moves 0 m, point 150 moves 5 m and point 199 moves 9.9 m.
			float diff        = calibration_diff;
			int start_point   = calibration_index;    
			calibration_index = point_count;

			log( "recompute_baro_ascent" );
			log( "num_points = " + point_count );
			log( "start_point = " + start_point );
			log( format3( "diff = %.2f", diff ));
			log( format3( "total_ascent (old) : %.1f", total_ascent[ 2 ] ));

			int n = point_count-start_point;
			for( int i=start_point; i<point_count; i++ ) {
				pta[ i ] = pta[ i ] + (i-start_point) * diff / n;
			}

			// The barometric ascent is then rebuilt from point 0 with the corrected heights, using
			// a fixed 5 m accuracy because stored points keep no accuracy.
			total_ascent[ 2 ] = 0;
			last_ascent_h[ 2 ] = -9999;
			last_ascent_d[ 2 ] = 0;
			for( int i=0; i<point_count; i++ ) {
				update_ascent( 2, pta[ i ], ptd[ i ], 5.0f );
			}

			log( format3( "total_ascent (new) : %.1f", total_ascent[ 2 ] ));
			log( "" );  
		}
	}


	/* ========================= */
	/* getBreakTime              */
	/* ========================= */
	long getBreakTime() {
		// An ongoing stop counts only once it reaches the limit. Example with a 10 s limit and 60
		// s of earlier breaks: standing 12 s gives 72 s, standing 8 s gives 60 s.
		return (current_break_time >= break_time_limit)
				? break_time+current_break_time
				: break_time;
	}


	String format3( String format, Object... args ) {
		// Every number written to files, logs and server messages goes through Locale.US so the
		// decimal point is always '.'.
		return String.format( Locale.US, format, args);
	}


	/* ========================= */
	/* getNowMillis              */
	/* ========================= */
	long getNowMillis() {
		Calendar cal = Calendar.getInstance();
		long t = cal.getTimeInMillis();
		return t;
	}


	/* ========================= */
	/* parseNmea                 */
	/* ========================= */
	void parseNmea( String sentence ) {
		// Called for every NMEA sentence from the listener registered in onCreate.
		if( sentence == null || sentence.equals("")) {
			return;
		}

		String[] sa = sentence.split( "," );     
		if( sa.length > 2 ) {
			if( sa[ 0 ].endsWith( "RMC" ) ) {
				// In RMC, field 2 is the status: V (void) five times in a row reports GNSS lost,
				// exactly once because the check is for equality; any other status resets the
				// counter and reports it available.
				if( sa[ 2 ].equals( "V" ) ) { 
					if( ++invalidrmc_count == 5 )
						setGpsAvailable( false, "NMEA RMC" );
				} else {
					invalidrmc_count = 0;
					setGpsAvailable( true, "NMEA RMC" );
				}                   
			} 
			else if( sa.length >= 12 ) {
				// In GGA, field 11 is the geoid separation. An unparsable or zero value keeps the
				// previous correction, and a change is logged once.
				if( sa[ 0 ].endsWith( "GGA" ) ) { 
					final float GEOID_UNDEF = 0.0f;
					float geoid = GEOID_UNDEF;
					try { 
						geoid = Float.parseFloat( sa[ 11 ] );
					} catch( Exception e ) {
						geoid = 0.0f;
					}
					if( geoid != GEOID_UNDEF && geoid != geoid_correction ) {
						log_timestamped( "geoid correction: " + geoid );
						geoid_correction = geoid;
					}
				}
			}
		}
	}


	/* ========================= */
	/* log                       */
	/* ========================= */
	void log( String txt ) {
		// Every line goes to Logcat; when the service log file is open it is also appended there
		// and flushed. Write errors are dropped so logging never throws.
		if( txt == null ) txt = "null";
		Log.v( "sTrackService", txt );
		if( log_writer == null ) return;
		try {            
			log_writer.write( txt, 0, txt.length() );
			log_writer.write( '\n' );
			log_writer.flush();
		} catch( IOException e ) {
			return;
		}        
	}


	/* ========================= */
	/* log_timestamped           */
	/* ========================= */
	void log_timestamped( String txt ) {
		// Prefixes the time of day (HH:mm:ss) without a date.
		SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm:ss" );
		txt = sdf.format( Calendar.getInstance().getTime()) +" "+ txt;
		log( txt );
	}


	/* ========================= */
	/* updateNotification        */
	/* ========================= */
	void updateNotification( String title, String line1 ) {
		// Text colours follow the system night mode: dark title and light line in day mode, both
		// light plus a leading blank in night mode, and near-white text before API 17.
		getBaseContext();
		int color1 = 0xFF111111;
		int color2 = 0xFFCCCCCC;
		if( Build.VERSION.SDK_INT >= 17 ) {
			int uimode = getResources().getConfiguration().uiMode;
			if( (uimode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO ) {
				color2 = 0xFF111111;
			} else  {
				title  = " " + title;
				line1  = " " + line1;
				color1 = 0xFFCCCCCC;
			}
		} else {
			color1 = 0xFFEEEEEE;
			color2 = 0xFFEEEEEE;
		}

		String pakg = this.getPackageName();
		RemoteViews rview = new RemoteViews( pakg, R.layout.activity );

		rview.setTextColor( R.id.textView1, color1 );
		rview.setTextColor( R.id.textView2, color2 );

		// Tapping the notification opens sTracksActivity. FLAG_IMMUTABLE is required on newer
		// Android for PendingIntents.
		Intent intent = new Intent( this, sTracksActivity.class );
		intent.setAction( Intent.ACTION_MAIN );

		PendingIntent pending = PendingIntent.getActivity( this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT |
				PendingIntent.FLAG_IMMUTABLE );

		rview.setOnClickPendingIntent( R.id.appwidget, pending );

		rview.setTextViewText( R.id.textView1, title );
		SpannableString ss1 = new SpannableString( line1 );
		// Only the first ascent arrow is enlarged, to 1.3 times the text size.
		int n = line1.indexOf( '\u2191' ); // ascent arrow
		if( n != -1 )
			ss1.setSpan( new RelativeSizeSpan( 1.3f ), n, n+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		rview.setTextViewText( R.id.textView2, ss1 );

		// The accent colour shows GNSS state: green when available, red otherwise.
		if( gps_available )
			notification_builder.setColor( 0xFF00A000 );
		else
			notification_builder.setColor( 0xFFA00000 );

		notification_builder.setStyle( new NotificationCompat.DecoratedCustomViewStyle());
		notification_builder.setCustomContentView( rview );
		try {
			notification_manager.notify( NOTIFY_MAIN, notification_builder.build() );
		} catch( Exception e )
		{
			// A failed notify is reported by toast, and the stack trace is written straight to the
			// log file.
			showToast( e.toString() ); 
			log( "" );
			log_timestamped( "EXCEPTION" );
			StringWriter sw = new StringWriter();
			PrintWriter pw  = new PrintWriter( sw );
			e.printStackTrace( pw );
			pw.close();	
			FileWriter writer = log_writer;
			String txt = sw.toString();
			if( writer != null ) {
				try {            
					writer.write( txt, 0, txt.length() );
					writer.write( '\n' );
					writer.flush();
				} catch( IOException ex ) {
				}        
			}
			log("");
		}
	}


	/* ========================= */
	/* refreshNotification       */
	/* ========================= */
	void refreshNotification() {
		// -------------------------------------------
		// title = app name or server host
		// line1 = permission/gnss status or user name
		// -------------------------------------------
		String title = "sTracks", line1;
		// Without fine-location permission that message wins; otherwise the GNSS state is shown
		// until a user name is set, after which server and user are shown.
		if( !finePermission ) {
			line1 = "LOCATION: NO PERMISSION";
		} else if( user_name.equals( "" ) ) {
			line1 = gps_available ? gnav_available_txt : gnav_waiting_txt;
		} else {
			title = server_host;
			line1 = user_name;
		}
		updateNotification( title, line1 );
	}


	/* ========================= */
	/* playSoundIndex            */
	/* ========================= */
	void playSoundIndex( int sound_index ) {
		// sound_uri holds 16 slots, and this class uses 3 (GNSS found), 4 (GNSS lost), 5 (break
		// end), 6 (break start), 7 (lap), 8 (heart-rate alarm), 9 (distance), 10 (ascent), 14
		// (course found) and 15 (course lost).
		synchronized( this ) {
			log_timestamped( "play_sound i = " + sound_index );
			log( "uri = " + sound_uri[ sound_index ] );
			log("");
		}
		playSound( sound_uri[ sound_index ] );        
	}

 
	/* ========================= */
	/* playSound                 */
	/* ========================= */
	void playSound( String sound ) {
		// Sounds are skipped entirely in silent ringer mode; a toast says why.
		if( !acoustic_enabled ) return;

		if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ) {
			m_Handler.post( new ShowMessage( this, "RingerMode: Silent" ));
			return;
		}

		if( sound.equals( "silent" ) || sound.equals( "" ) )
			return;

		// "tts:text" or "tts:text:text2" is spoken instead of played. The text after the first
		// colon becomes the second argument of speak, and a bare "tts:" falls through.
		if( sound.startsWith( "tts:") && sound.length() > 4 ) {
			String sa = sound.substring( 4 );
			int i = sa.indexOf( ":" );
			if( i == -1 )
				speak( sa, "" );
			else
				speak( sa.substring(0, i), sa.substring( i+1 ));
			return;
		}
		
		String packageName = this.getPackageName();
		// Named built-in sounds play at 60% of the maximum stream volume, everything else at 90%.
		// Example: maximum 25 gives 15 for "beep" and 22 for "jodel".
		int maxVolume = audioManager.getStreamMaxVolume( streamType );
		int vol = (int)(0.90f * maxVolume );

		Uri uri;
		String sound_file = null;
		if( sound.equals( "beep" ) ) {
			vol = (int)(maxVolume * 0.60f );
			sound_file = "beep1000.mp3"; } else
		if( sound.equals( "ecg" ) ) {
			vol = (int)(maxVolume * 0.60f );
			sound_file = "ecg3500.mp3"; 
		} else
		if( sound.equals( "theetone" ) ) {
			vol = (int)(maxVolume * 0.60f );
			sound_file = "theetone.mp3"; 
		} else
		if( sound.equals( "soft_bell" ) ) {
			vol = (int)(maxVolume * 0.60f );
			sound_file = "soft_bell.mp3"; 
		} else
		if( sound.equals( "jodel" ) ) {
			sound_file = "jodel.mp3"; } else
		if( sound.equals( "hawkcall" ) ) {
			sound_file = "hawkcall.mp3"; } else
		if( sound.equals( "cowbell" ) ) {
			sound_file = "cowbell.mp3"; } else
		if( sound.equals( "arcturus" ) ) {
			sound_file = "arcturus.ogg"; }

		// Streams with fewer than 20 steps play one below maximum. Example: maximum 15 gives 14
		// for every sound.
		if( maxVolume < 20 )
			vol = maxVolume - 1;
		log( "vol = " +vol+ " / " +maxVolume ); 

		if( sound_file != null ) {                
			// Built-in sounds are copied from assets into tmp_dir and exposed through the
			// FileProvider whose authority is the package name. "default" uses the system
			// notification sound, and any other string is parsed as a URI.
			File target = new File( tmp_dir, sound_file );
			assetHelper.copyAsset( "audio/" + sound_file, target );
			uri = FileProvider.getUriForFile( this, packageName, target );
		} else if( sound.equals( "default" ) ) {
			uri = Settings.System.DEFAULT_NOTIFICATION_URI;
		} else {
			uri = Uri.parse( sound );
		}

		MediaPlayer mp = new MediaPlayer();
		mp.setAudioStreamType( AudioManager.STREAM_MUSIC );             
		boolean success = false;
		try { mp.setDataSource( this, uri );
			mp.prepare();
			success = true;
		} catch( Exception e ) {
			log("MediaPlayer: "+e.toString());
		}

		// A source that cannot be prepared only produces a toast, and the volume stays unchanged.
		if( !success ) {
			showToast("Cannot play: "+sound);
			return;
		}

		// The volume is raised only for a sound that will play. The completion listener restores
		// savedVolume after the last of several overlapping sounds.
		audioManager.setStreamVolume( streamType, vol, 0 );
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				activeSoundCount -= 1;

				if (activeSoundCount == 0)
					audioManager.setStreamVolume
					(streamType, savedVolume, 0);
			}
		});
		activeSoundCount += 1;
		mp.start();
	}


	/* ========================= */
	/* readConfig                */
	/* ========================= */
	void readConfig() {
		log_timestamped( "read config" );
		log( "" );

		// Only "Deutsch" switches the texts. German TTS messages elsewhere check the same value.
		language = prefs.getString( "language", "English" );
		if( language.equals( "Deutsch" ) ) {
			gnav_available_txt = "GNSS Signal verf\u00fcgbar";
			gnav_waiting_txt   = "Warten auf GNSS Signal.";
			gnav_disabled_txt  = "Standortabfragen sind\ndeaktiviert - bitte einschalten.";
		}

		// The keys and defaults here must match those the update_config command accepts, because
		// both write the same fields.
		synchronized( this ) {
			// --------------------
			// server host
			// --------------------
			String sh = prefs.getString( "server_host", null );
			if( sh != null)
				server_host = sh;
			log( "server_host = " + server_host );

			matrix_url = prefs.getString( "srtm3_url", default_matrix_url );
			log( "srtm3_url = " + matrix_url );

			// ------------------
			// user name
			// ------------------
			user_name     = prefs.getString( "user", "" );
			log( "user_name = " + user_name );
			tracking_name = user_name;
			log( "tracking_name = " + tracking_name );

			live_tracking = prefs.getBoolean( "live_tracking", false );
			log( "live_tracking = " + live_tracking );

			use_srtm3_altitude = prefs.getBoolean( "use_srtm3_altitude", true );
			log( "use_srtm3_altitude = " + use_srtm3_altitude );

			use_barometer_altitude = prefs.getBoolean( "use_barometer_altitude", true );
			log( "use_barometer_altitude = " + use_barometer_altitude );

			lap_auto_mode = prefs.getInt( "lap_auto_mode", 0 );
			log( "lap_auto_mode = " + lap_auto_mode );
			lap_auto_time = prefs.getInt( "lap_auto_time", 60 );
			log( "lap_auto_time = " + lap_auto_time );
			lap_auto_dist = prefs.getInt( "lap_auto_dist", 10 );
			log( "lap_auto_dist = " + lap_auto_dist );

			calibrationDistance = prefs.getFloat( "srtm3_calibration_dist", 1.0f );
			log( "srtm3_calibration_dist = " + calibrationDistance );

			accuracy_filter = prefs.getFloat( "accuracy_filter", 50.0f );
			log( format3("accuracy_filter = %5.2f", accuracy_filter ));

			// Logs the effective thresholds update_ascent derives from the base value.
			ascent_ekf = prefs.getFloat( "ascent_eps", 5.0f );
			log( format3("ascent_eps = %5.2f", ascent_ekf ) );
			log( format3("baro_eps   = %5.2f", ascent_ekf*0.9f ));
			log( format3("srtm3_eps  = %5.2f", ascent_ekf*5.0f ));
			log( format3("gps_eps    = %5.2f", ascent_ekf*11.5f ));

			point_mindist = prefs.getFloat( "point_mindist", 5.0f );
			log( "point_mindist  = " +point_mindist );

			// ------------------------
			// time to be considered as pause
			// ------------------------
			break_time_limit = prefs.getLong( "break_limit", 10000 ); // msec
			log( "break_limit = " + break_time_limit );

			// --------------------------
			// heart-rate: max-values
			// --------------------------
			hrate_limit = prefs.getInt( "user_hrate_limit", 170 );
			log( "user_hrate_limit  = " + hrate_limit );
			// Alarm again only after the rate falls 10 beats below the limit. Example: limit 170
			// alarms at 170 and rearms at 160.
			hrate_low_limit   = hrate_limit - 10;
			hrate_alarm_limit = hrate_limit;

			String key;
			// Defaults are 1000, 1500 and 2000 m; the fourth entry is not stored.
			for( int i=0; i<3; i++ ) {
				key = "ascent_limit" + i;
				int a = prefs.getInt( key, i*500 + 1000 ); 
				ascent_limit[ i ] = a;
				log( key + "  = " + a );
			}
			distance_notify_interval = prefs.getInt( "distance_notify_interval", 100 );
			log( "distance_notify_interval  = " + distance_notify_interval );
			// The first announcement comes after one full interval, such as 10 km or 100 m of
			// ascent.
			next_distance_notify = distance_notify_interval;

			ascent_notify_interval = prefs.getInt( "ascent_notify_interval", 100 );
			log( "ascent_notify_interval  = " + ascent_notify_interval );
			next_ascent_notify = ascent_notify_interval;

			hrate_connect_name= prefs.getString( "hrate_connect_name", "" );
			log( "hrate_connect_name  = " + hrate_connect_name );

			power_connect_name= prefs.getString( "power_connect_name", "" );
			log( "power_connect_name  = " + power_connect_name );

			cadence_connect_name = prefs.getString( "cadence_connect_name", "" );
			log( "cadence_connect_name  = " + cadence_connect_name );

			temp_connect_name = prefs.getString( "temp_connect_name", "" );
			log( "temp_connect_name  = " + temp_connect_name );

			// --------------------------
			// Acoustic Signals
			// --------------------------
			acoustic_enabled = prefs.getBoolean( "acoustic_signals_enabled", true );
			log( "acoustic_signals  = " + acoustic_enabled );

			// Slots without a stored value are "silent", which playSound ignores.
			int sound_file_count = 16;      
			sound_uri = new String[ sound_file_count ];
			for( int i=0; i<sound_uri.length; i++ ) {
				sound_uri[ i ] = prefs.getString( "sound_uri"+i, "silent" );
				log( "sound_uri" + i + " = " + sound_uri[ i ] );
			}
		}
	}


	/* ========================= */
	/* resize_vectors            */
	/* ========================= */
	void resize_vectors() {
		// Doubles both point arrays while keeping existing values, for example from 1024 to 2048
		// entries. Callers check capacity before writing the next index.
		int sz = pta.length;
		log("");
		log( "resize vector: sz = " + 2*sz );

		float[] ta = pta;
		pta = new float[ 2*sz ];
		for( int i=0; i<sz; i++ )
			pta[ i ] = ta[ i ];

		ta = ptd;
		ptd = new float[ 2*sz ];
		for( int i=0; i<sz; i++ )
			ptd[ i ] = ta[ i ];
	}


	/* ========================= */
	/* onBind                    */
	/* ========================= */
	@Override
	public IBinder onBind( Intent intent ) {
		log_timestamped( "onBind" );
		// Returning null makes the service unbindable; it is driven only by start commands.
		return null;
	}


	/* ========================= */
	/* onConfigurationChanged    */
	/* ========================= */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		log_timestamped("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}


	/* ========================= */
	/* onCreate                  */
	/* ========================= */
	@Override
	public void onCreate() {
		super.onCreate();

		Context context = getBaseContext();
		assetHelper = new AssetHelper( context );
		
		// Read once; refreshNotification shows a permission message while it is false.
		finePermission = ContextCompat.checkSelfPermission( this, 
				Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED;

		// Example: version code 1234 becomes 1.234.
		app_version = GraphicsUtils.getAppVersionCode( this ) * 0.001f;

		// -----------------
		// make_essential_dirs
		// -----------------  
		app_dir        = this.getFilesDir();
		gps_dir        = new File( app_dir, "gps" );
		log_dir        = new File( app_dir, "log" );
		tmp_dir        = new File( app_dir, "tmp" );
		srtm3_dir      = new File( app_dir, "srtm3" );
		wp_dir         = new File( app_dir, "WayPoints" );
		current_log_file  = new File( log_dir, "service_log.txt" );
		current_gps_file  = new File( gps_dir, "current_track.gps" );
		current_cal_file  = new File( gps_dir, "current_track.cal" );
		current_course_file = new File( app_dir, "current_course.trk" );

		// ----------------------
		// an existing track file means the service was restarted
		// ----------------------
		boolean service_restart = current_gps_file.exists();

		gps_writer = null;
		log_writer = null;
		try {
			// The service log is overwritten on every start. "finish" copies it next to the track
			// as <name>.log.
			log_writer = new FileWriter( current_log_file );
		} catch( IOException e ) {
			log( "log_writer: " + e.getMessage() );
			showToast( e.toString() );
		}

		log("");

		log( format3( "sTracks-%.3f DataService ", app_version ) );

		String start_time_text = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( Calendar.getInstance().getTime());

		if( service_restart )
			start_time_text += "  restart";
		else
			start_time_text += "  start";

		log( "--------------------------------" );    
		log( "" );
		log( start_time_text );
		log( "" );

		// -----------------
		// read config-file 
		// -----------------  
		prefs = getSharedPreferences( "sTracksPrefsFile", 0 );
		// Must run before the SRTM3 tile is created, which reads matrix_url, and before the first
		// notification, which shows user_name.
		readConfig();

		// Waypoints are read on a background thread. wp_list stays null until they are loaded, and
		// the tick's snap search checks for that.
		new BackgroundTask(){ 
			@Override
			public void doInBackground(){
				long t1 = System.currentTimeMillis();
				File[] files = wp_dir.listFiles( new WptFileFilter( DataService.this ) );
				int count = files == null ? 0 : files.length;
				if( count > 0 ) {
					wp_list = new Waypoint[ count ];
					for( int i=0; i<count; i++ ) {
						Waypoint wp = new Waypoint();
						wp.read( files[ i ] );
						wp_list[ i ] = wp;
						if( wp.getDescription().equals( "Home" )) {
							home_loc = wp.getLocation();
						}
					}
				}
				synchronized( DataService.this ) {
					log("");
					log_timestamped( "read_waypoints" );
					log( format3( "%d  Waypoints   %d msec", count, System.currentTimeMillis() - t1 ) );
				}
			}
		}.execute();

		audioManager = (AudioManager) getSystemService( AUDIO_SERVICE );
		// result unused
		audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION );
		streamType = AudioManager.STREAM_MUSIC;
		// The volume to restore after sounds is taken once, before any sound raises it.
		savedVolume = audioManager.getStreamVolume( streamType );

		log_timestamped( "SRTM3 Matrix" );
		log ( "url = " + matrix_url );
		// The anonymous subclass routes the tile's messages into the service log.
		srtm3_mtx = new Srtm3Tile( srtm3_dir, null, matrix_url ) {
			@Override
			public void log( String text ) { 
				synchronized( this ) {
					DataService.this.log( text ); 
				}
			}
		};

		location_buffer = new LocationBuffer();

		track_name = "";
		short_track_name = "";
		last_location =  null;

		GraphicsUtils.tintResourceToBitmap( getBaseContext(), 2131099761, 0xFFA00000 );
		GraphicsUtils.tintResourceToBitmap( getBaseContext(), 2131099760, 0xFF00A000 );

		// ----------------
		// Partial Wake Lock for Background Services
		// ----------------
		PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE );
		// Keeps the CPU awake so the one-second tick and the location callbacks continue with the
		// screen off.
		wl = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "MyPowerManagerTag1" );
		wl.acquire();

		// ---------------
		// Notification 
		// ---------------      
		log("");
		log_timestamped( "start notification" );

		notification_manager = NotificationManagerCompat.from( this );

		// Channels exist only from Android O; before that the channel id is ignored by the
		// builder.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			int importance = NotificationManager.IMPORTANCE_LOW;
			
			// no sound and no vibration
			NotificationChannel notification_channel = 
					new NotificationChannel( NOTIFY_CHANNEL_ID, "sTracks Data Service", importance );
			notification_channel.setSound( null, null );
			notification_channel.setLockscreenVisibility( Notification.VISIBILITY_PUBLIC );
			notification_manager.createNotificationChannel( notification_channel );

			notification_channel = 
					new NotificationChannel( NOTIFY_CHANNEL_ID2, "sTracks Popup Data Service", 
							NotificationManager.IMPORTANCE_HIGH );
			notification_manager.createNotificationChannel( notification_channel );
		}

		notification_builder = 
				new NotificationCompat.Builder( this, NOTIFY_CHANNEL_ID );      
		notification_builder.setContentTitle( "sTracks" );
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
			notification_builder.setVisibility( NotificationCompat.VISIBILITY_PUBLIC );
		if( Build.VERSION.SDK_INT >= 17 )
			notification_builder.setSmallIcon( R.drawable.notify_icon2 );
		else
			notification_builder.setSmallIcon( R.drawable.notify_icon );
		// --------------
		// Non-Dismissable
		// --------------
		notification_builder.setOngoing( true );
		// Fills the builder's custom view before startForeground builds the first notification
		// from it.
		refreshNotification();

		// ----------------------------
		// Make this Service persistent
		// ----------------------------
		if( Build.VERSION.SDK_INT >= 29 ) 
			startForeground( NOTIFY_MAIN, notification_builder.build(), 
					ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST );
		else
			startForeground( NOTIFY_MAIN, notification_builder.build() );

		// --------------------
		// Sensor Pressure
		// --------------------
		log_timestamped("barometer listener");
		SensorManager
		sensor_manager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// Devices without a pressure sensor keep pressure at 0 (unless fixes are mocked), which
		// disables barometric altitude, calibration and the barometer ascent.
		pressure_sensor = sensor_manager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		if(pressure_sensor != null) {
		sensor_manager.registerListener(new SensorEventListenerImpl(),
		pressure_sensor,SensorManager.SENSOR_DELAY_NORMAL);
		}

		log_timestamped( "Scan ANT+ devices." );
		// Scanning for all ANT+ device types starts at once; data timeouts restart it from the
		// tick.
		ant_manager = new AntEventListener( this, this );
		ant_manager.startScan( "all" );

		log("");
		log_timestamped("Location Manager");
		location_manager = 
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// If no GpsService is running, a leftover GPS test provider is removed so real fixes are
		// used again; failures, such as no test provider existing, are ignored.
		int present_cnt = 0; // GpsService instances
		// ----------------- 
		// Check if GpsService is Running
		// -----------------
		String gps_service_name = GpsService.class.getName();
		ActivityManager manager = 
				(ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for( ActivityManager.RunningServiceInfo service :
			manager.getRunningServices( 1000 ) ) {
			if( gps_service_name.equals(service.service.getClassName() )) {
				present_cnt += 1;
			}
		}

		if( present_cnt == 0 ) {
			try {
				location_manager.removeTestProvider( LocationManager.GPS_PROVIDER );
			} catch( Exception e ) {
			}
		}

		boolean providerEnabled = location_manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
		log_timestamped( "PROVIDER: enabled=" + providerEnabled );

		// ask user to enable location
		if( !providerEnabled ) {
			showToast( gnav_disabled_txt );
			final Intent settings_intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
			settings_intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			m_Handler.postDelayed( new Runnable() {
				@Override
				public void run() {
					startActivity( settings_intent );
				}
			}, 2000 );
		}

		// -----------------------
		// Set the NMEA Log Listener
		// ------------------------
		log_timestamped("Add NMEA Listener");
		boolean nmeaOK;
		// The typed NMEA listener exists from Android N. Older versions reach the deprecated
		// method through reflection, and any failure just leaves nmeaOK false.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			nmea_listener = new OnNmeaMessageListener() {
				@Override
				public void onNmeaMessage(String message, long timestamp) {
					parseNmea( message );
				}
			};
			nmeaOK = location_manager.addNmeaListener(nmea_listener);
		}
		else {
			nmea_trk_log_listener = new GpsStatus.NmeaListener() {
				@Override
				public void onNmeaReceived  (long timestamp,
						String nmea) {
					parseNmea( nmea );
				}
			};

			nmeaOK = false;
			try {
				nmeaOK = (Boolean) LocationManager.class.getMethod(
						"addNmeaListener", GpsStatus.NmeaListener.class )
						.invoke( location_manager, nmea_trk_log_listener );
			} catch (Exception e) {}
		}
		if( !nmeaOK ) {
			log( "Adding NMEA-Listener failed" );
		}
		gps_available = false;

		log_timestamped("Location Listener");

		// --------------------
		// Location Service Listener
		// --------------------
		location_listener = new GpsLocationListener();  
		try {
			location_manager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER,
					update_time, 0, 
					location_listener);

		} catch( Exception e ) {
			log( "requestLocationUpdates: " + e.toString() );
		}

		log("");
		log( "Last Known Locations" );

		// -------------------
		// search for most recent location.
		// -------------------
		Location gps_loc = location_manager.getLastKnownLocation( LocationManager.GPS_PROVIDER );
		if( gps_loc != null ) {
			double gps_altitude = gps_loc.getAltitude();
			gps_altitude -= geoid_correction;
			gps_loc.setAltitude( gps_altitude );
			log( "GPS " + 
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format( new Date( gps_loc.getTime())) );
			log( format3( "%.6f / %.6f / %3.0f acc: %.0f",
					gps_loc.getLatitude(),
					gps_loc.getLongitude(),
					gps_loc.getAltitude(), 
					gps_loc.getAccuracy() ) );
			log( "" );
		}
		Location bp_loc = location_manager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
		if( bp_loc != null ) {
			log( "NET " + 
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format( new Date( bp_loc.getTime())) );
			log( format3( "%.6f / %.6f / %3.0f acc: %.0f",
					bp_loc.getLatitude(),
					bp_loc.getLongitude(),
					bp_loc.getAltitude(),
					bp_loc.getAccuracy() ) );
			log( "" );
		}
		if( (bp_loc != null ? bp_loc.getTime() : 0L) > (gps_loc != null ? gps_loc.getTime() : 0L) )
			gps_loc = bp_loc;

		last_known_loc = gps_loc;
		last_location  = gps_loc;

		if( use_srtm3_altitude && gps_loc != null ) {
			// Asks for the start area's elevation early so SRTM3 data may be ready for the first
			// fixes.
			srtm3_mtx.getElevation( gps_loc );
		}

		// -----------------------------
		// broadcast receiver for
		// battery changes
		// -----------------------------
		battery_receiver = new BroadcastReceiver(){
			@Override
			public void onReceive( Context context, Intent intent ) {
				// Charge fraction is level divided by scale, for example 45 of 100 gives 0.45;
				// missing extras give -1.
				float rawlevel = intent.getIntExtra("level", -1);
				float scale = intent.getIntExtra("scale", -1);
				if( rawlevel >= 0 && scale > 0 )
					battery_level = rawlevel / scale;
				else
					battery_level = -1.0f;
			}
		};
		IntentFilter ifilter =                                                      
				new IntentFilter( Intent.ACTION_BATTERY_CHANGED );                                                   
		registerReceiver( battery_receiver, ifilter );

		// -----------------------------
		// broadcast receiver for
		// network changes
		// -----------------------------
		network_receiver = new BroadcastReceiver(){
			@Override
			public void onReceive( Context context, Intent intent ) {
				boolean wifi_state, mobile_state;
				ConnectivityManager manager = 
						(ConnectivityManager) context.getSystemService( CONNECTIVITY_SERVICE );   
				// From Android Q the active network's transports are checked, otherwise the legacy
				// network type. A change of either state is broadcast, and networkAvailable (which
				// gates SRTM3 downloads and tracking) is recomputed.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
					final Network network = manager.getActiveNetwork();
					if (network == null) {
						wifi_state = false;
						mobile_state = false;
					} else {
						final NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
						if( capabilities == null ) {
							wifi_state = false;
							mobile_state = false;
						} else {
							wifi_state   = capabilities.hasTransport( NetworkCapabilities.TRANSPORT_WIFI );
							mobile_state = capabilities.hasTransport( NetworkCapabilities.TRANSPORT_CELLULAR );
						}
					}
				} else {
					NetworkInfo info = manager.getActiveNetworkInfo();
					wifi_state   = info == null ? false : info.getType() == ConnectivityManager.TYPE_WIFI;
					mobile_state = info == null ? false : info.getType() == ConnectivityManager.TYPE_MOBILE;
				}
				if( wifi_state != wifiAvailable ) {
					String msg = wifi_state ? "available" : "unavailable";
					wifiAvailable = wifi_state;
					broadcastDeviceMessage( "network", 0, msg, "wifi" );
				}
				if( mobile_state != mobileAvailable ) {
					String msg = mobile_state ? "available" : "unavailable";
					mobileAvailable = mobile_state;
					broadcastDeviceMessage( "network", 0, msg, "mobile" );
				}
				networkAvailable = wifiAvailable || mobileAvailable;
			}
		};
		IntentFilter network_filter =                                
				new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION );
		registerReceiver( network_receiver, network_filter );

		// ---------------------
		// restore values from existing track-file (reload_gps)
		// ---------------------
		if( service_restart ) {
			log_timestamped( "Service Restart" );
			log_timestamped( "reload_gps: " + current_gps_file.getPath() );

			track_name = "";
			short_track_name = "";
			point_count = 0;
			total_distance = 0.0;
			gnav_total_count = 0;
			current_break_time = 0;
			break_time = 0;
			last_trk_location =  null;
			for( int i=0; i<3; i++ ) {
				last_ascent_h[ i ] = -9999.0;
				last_ascent_d[ i ] = 0.0;
				total_ascent[ i ]      = 0.0;
				total_descent[ i ]     = 0.0;
			}
			String line = null;
			BufferedReader buf_reader = null;
			try {
				buf_reader = new BufferedReader( new FileReader( current_gps_file ) );
				line = buf_reader.readLine();
			} catch( IOException e ) {
				log( "reload_gps: " + e.getMessage() );
				line = null;
			}
			if( line != null ) {
				track_name = line;
				short_track_name = line;
				log( "name = " + track_name );
				if( short_track_name.length() > 16 )
					short_track_name = short_track_name.substring( 0, 16  );
				// The first line is the track name. A 16-character name such as 2024-05-01-08-30
				// is parsed without seconds, a longer one with seconds, and the result becomes the
				// start time.
				SimpleDateFormat sdf = 
						track_name.length() == 16 ? 
								new SimpleDateFormat( "yyyy-MM-dd-HH-mm" ) :
									new SimpleDateFormat( "yyyy-MM-dd-HH-mm-ss" );
				Date date = null;
				try {
					date = sdf.parse( track_name );
				}catch( Exception e ) {
					log( "reload_gps: " + e.toString() );
				}                
				if( date != null ) track_start_time = date.getTime();
				log( "track_begin_time = " + sdf.format( track_start_time ));
				total_count = track_start_time;
				last_lap_time = track_start_time;

				log( "read gps file: " + current_gps_file.getName() );

				reload:
				for( ;; ) {
					line = null;
					try {
						line = buf_reader.readLine();
					} catch( IOException e ) {
						log( "reload_gps: " + e.getMessage() );
					}

					// End of file. Laps passed before the restart are counted without sound, and
					// every announcement threshold is advanced past the restored totals so nothing
					// already announced plays again.
					if( line == null ) {
						// ----------------------
						// auto-lap: compute the number,
						// but no signaling
						// ----------------------
						if( lap_auto_mode == 1 ) {
							long timeInterval = lap_auto_time * 60000;
							while( total_count > last_lap_time+timeInterval ) {
								last_lap_time += timeInterval;
								lap_count++;
							} 
						}
						if( lap_auto_mode == 2 ) {
							int dist = lap_auto_dist * 1000;
							while( total_distance > last_lap_dist+dist ) {
								last_lap_dist += dist;
								lap_count++;
							}     
						}

						double d_asc = total_ascent[ 0 ];
						if( use_srtm3_altitude )
							d_asc = total_ascent[ 1 ];
						if( pressure > 0.0f )
							d_asc = total_ascent[ 2 ];
						next_distance_notify = 0;        
						// Example: 23.4 km with a 10 km interval steps 0, 10, 20 and stops at 30,
						// so the next distance announcement is at 30 km.
						while( total_distance >= 1000*next_distance_notify )
							next_distance_notify += distance_notify_interval;  
						next_ascent_notify = 0;        
						while( d_asc >= next_ascent_notify )
							next_ascent_notify += ascent_notify_interval; 
						next_ascent_limit = 0; 
						// Example: 1600 m of ascent passes 1000 and 1500 and stops at index 2.
						while( d_asc >= ascent_limit[ next_ascent_limit ] )
							next_ascent_limit++;

						long time_msec = total_count-track_start_time;
						log( "gps_count  = " + gnav_total_count );
						log( "num_points = " + point_count );
						log( "track_begin_time: " + sdf.format( track_start_time ));
						log( "current_time: " + sdf.format( total_count ));
						log( "total_time = " + formatDuration( time_msec ));
						log( format3( "total_dist = %.2f km", total_distance/1000.0 ));
						log( format3( "ascent[0] = %.2f m", total_ascent[ 0 ] ));
						log( format3( "ascent[1] = %.2f m", total_ascent[ 1 ] ));
						log( format3( "ascent[2] = %.2f m", total_ascent[ 2 ] ));
						log( "end of reload_gps" );
						break;
					}

					if( line.equals( "gps:enabled" )) {
						continue;
					}
					// Tracks recorded with GPS off keep it off after the restart and continue in
					// indoor mode.
					if( line.equals( "gps:disabled" )) {
						tracking_enabled = false;
						location_manager.removeUpdates( location_listener );
						setGpsAvailable( false, "gps:disable" );
						indoor = true;
						continue;
					}
					// Comment and marker lines ("#calibration", "#lap", "#start", and so on) are
					// skipped.
					if( line.length() == 0 || line.charAt(0) == '#' ) { continue; }

					// fields: t lon lat alt acc gps_alt srtm3_alt baro_alt spd prs hrt pwr cad tmp
					long t_msec = 0;
					double trk_lon = 0.0, trk_lat = 0.0, trk_alt = 0.0;
					double srtm3_h = 0.0, baro_h = 0.0;
					float trk_acc = 0.0f, trk_spd = 0.0f, prs = 0.0f;
					// i is the start of the current field and j the blank that ends it. A line
					// with too few fields ends the whole reload at that line.
					int i=0, j; // blank-position

					try {
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						t_msec = Long.parseLong(line.substring( i, j ));
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						trk_lon = Double.parseDouble( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						trk_lat = Double.parseDouble( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						trk_alt = Double.parseDouble( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						trk_acc = Float.parseFloat( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						Double.parseDouble( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						srtm3_h = Double.parseDouble( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						baro_h = Double.parseDouble( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						trk_spd = Float.parseFloat( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						prs = Float.parseFloat( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						Integer.parseInt( line.substring( i, j ) );
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						Integer.parseInt( line.substring( i, j ) );           
						i = j+1;
						j = line.indexOf( " ", i );
						if( j == -1 ) break reload;
						Float.parseFloat( line.substring( i, j ) );           
						i = j+1;
						Float.parseFloat( line.substring( i ) );           
					} catch( Exception e ) {
						log( "reload_gps: " + e.toString() );
					}

					gnav_total_count += 1;
					// A negative accuracy marks a line written by a tick without a location. It
					// counts as a fix but not as a point.
					if( trk_acc < 0 ) {
						continue;
					}
					point_count += 1;

					Location location_new_point = new Location( LocationManager.GPS_PROVIDER );

					location_new_point.setTime(        t_msec );
					location_new_point.setLongitude(   trk_lon );
					location_new_point.setLatitude(    trk_lat );
					location_new_point.setAltitude(    trk_alt );
					location_new_point.setAccuracy(    trk_acc );
					location_new_point.setSpeed(       trk_spd  ); 

					total_count = t_msec;
					pressure  = prs;
					Location location_last_point = last_trk_location;
					if( location_last_point == null ) {
						last_trk_location =  location_new_point;
					} else {
						long delta_t = t_msec - location_last_point.getTime();
						double distance = location_new_point.distanceTo( last_trk_location );
						double limit = Math.max( trk_acc, point_mindist );
						// Same rule as the tick: moving less than max(accuracy, point_mindist)
						// extends the stop, anything farther adds distance and ascent and closes a
						// long enough stop as a break.
						if( distance < limit ) {
							current_break_time = delta_t; 
						} else {  
							total_distance += distance;
							update_ascent( 0, trk_alt, total_distance, trk_acc );                         
							update_ascent( 1, srtm3_h, total_distance, trk_acc );                         
							if( pressure_sensor != null ) {
								update_ascent( 2, baro_h, total_distance, trk_acc );
							}
							if( current_break_time >= break_time_limit )
								break_time += delta_t; 
							current_break_time = 0;
							last_trk_location =  location_new_point;
						}
					}

					// point_count has already been incremented, so the value goes to index
					// point_count - 1. Example: with 1024 slots, point 1025 first doubles the
					// arrays, then writes index 1024.
					if( point_count > pta.length )
						resize_vectors(); 
					pta[ point_count-1 ] = (float) baro_h; 
					ptd[ point_count-1 ] = (float) total_distance;     
				}
			}
			// Reopens both track files in append mode and reports the GNSS state with "resume".
			resumeTrack();

			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" ).format( Calendar.getInstance().getTime());
			sendTrackingCommand( "service_restart " + now );
		}

		///////////////////////////////
		// UPDATE EVERY SECOND
		///////////////////////////////      
		countDownTimer = 
				new CountDownTimer(100000000L, 1000) {
			@Override
			public void onFinish() { start(); }

			@Override
			public void onTick( long millis ) {

				// The field is read once, so a fix arriving during the tick cannot mix two
				// locations.
				Location location = last_location;

				total_count = getNowMillis();
				long now = total_count;
				Intent intent = new Intent( "STRACKS_UPDATE_TRACKPOINT" );

				intent.putExtra( "time", now );

				// SRTM3 tiles are downloaded only while some network is up.
				srtm3_mtx.setDownloadEnabled( networkAvailable );

				// ----------------
				// wait (at most 10 ticks) for srtm3 data
				// ----------------
				if( use_srtm3_altitude && location != null && ++srtm3_timeout <= 10 ) {
					if( srtm3_mtx.getElevation( location ) == -9999.0 ) {
						if( srtm3_timeout == 10 ) {
							log("");
							log_timestamped( format3( "SRTM3: timeout (%d)", srtm3_timeout ));
						}
						location = null;
					} else {
						log("");
						log_timestamped( format3( "SRTM3: ok (%d)", srtm3_timeout ));
						srtm3_timeout = 10;    
					}
				}

				double gps_altitude;
				double srtm3_h;
				float h_acc;
				double lon;
				double lat;
				double alt;
				float spd;
				if( location != null ) {
					lon = location.getLongitude();
					lat = location.getLatitude();
					alt = location.getAltitude();
					spd = location.getSpeed();
					h_acc = location.getAccuracy();
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
						location.getVerticalAccuracyMeters();

					// ----------------
					// snap to the closest waypoint
					// ----------------
					if( location != last_known_loc && snapTo_wp_loc == null && snapTo_cnt < 10 && h_acc < snapTo_radius ) {
						snapTo_cnt += 1;
						if( wp_list != null ) {
							long t1 = System.currentTimeMillis();
							Waypoint closest_wp = null;
							double distance = Double.MAX_VALUE;
							for( int i=0; i<wp_list.length; i++ ) {
								Waypoint wp = wp_list[ i ];
								double d = location.distanceTo( wp.getLocation() );
								if( d < distance ) {
									distance = d;
									closest_wp = wp;
								}
							}
							if( distance <= snapTo_radius ) {
								snapTo_wp_loc = closest_wp.getLocation();
								snapTo_wp_desc = closest_wp.getDescription();
							}
							else {
								snapTo_wp_loc  = null;
								snapTo_wp_desc = "null";
							}
							synchronized( DataService.this ) {
								log("");
								log_timestamped( "find_waypoint " + snapTo_cnt );
								log( format3( "%s  %.2f m  %d msec", snapTo_wp_desc, distance,
										System.currentTimeMillis() - t1 ) );
							}
						}
					}

					// -9999 marks distances with no home or snap waypoint.
					double home_distance = home_loc != null 
							? home_loc.distanceTo( location )
									: -9999.0;
					double snapTo_wp_distance = 
							snapTo_wp_loc != null
							? snapTo_wp_loc.distanceTo( location )
									: -9999.0;

					// Smoothed heading: the bearing difference is wrapped into ±180° and half of
					// it is applied only when it exceeds 15°. Example: heading 90° and bearing
					// 130° give 110°; heading 350° and bearing 10° give +20° and a new heading of
					// 360°.
					if( last_trk_location != null && location != last_trk_location ) {
						float b = last_trk_location.bearingTo( location );
						float db = (b - heading);
						if( db > 180.0f ) db -= 360.0f;
						if( db < -180.0f ) db += 360.0f;
						if( Math.abs( db ) > 15.0f ) {
							heading = heading + db / 2.0f;
						}
						if( heading < 0 ) heading += 360.0f;
						else if( heading > 360.0f ) heading -= 360.0f;
					}
					speed = location.getSpeed();

					double srtm3_dist;
					// srtm3_dist is how far the fix lies from the nearest SRTM3 grid node;
					// calibration needs it within calibrationDistance.
					if( use_srtm3_altitude ) {
						srtm3_h = srtm3_mtx.getElevation( location );
						srtm3_dist = location.distanceTo( Srtm3Tile.snapToGrid( location ) );
						snapTo_location = Srtm3Tile.snapToGrid( location );
					} else {
						srtm3_dist = -9999.0;
						srtm3_h = -9999.0;
					}

					if( location == last_known_loc ) {
						gps_altitude = alt;
					} else {
						// ----------------
						// mean altitude of the last (at most 8) locations
						// ----------------
						LocationBuffer buffer = location_buffer;
						// The mean of the last up to 8 fixes from the 32-slot ring becomes
						// gps_altitude. Example: after 3 fixes it is the mean of those 3; later
						// the oldest of the 8 drops out each tick.
						buffer.locations[ buffer.count % 32 ] = location;
						buffer.count += 1;
						int n = buffer.count < 8 ? buffer.count : 8;
						double sum = 0.0;
						for( int k=0; k<n; k++ )
							sum += buffer.locations[ (buffer.count - k - 1) % 32 ].getAltitude();
						buffer.altitude = (float) (sum / n);
						int m = buffer.count < 4 ? buffer.count : 4;
						for( int k=0; k<m; k++ )
							buffer.locations[ (buffer.count - k - 1) % 32 ].getSpeed();
						gps_altitude = location_buffer.altitude;
					}

					// Calibration order: a snap waypoint within radius that is not the previous
					// calibration point, then SRTM3 when nothing was calibrated yet or the fix is
					// near a grid node, then GPS altitude while no location-based calibration
					// exists, at most 25 times.
					if( pressure > 0 ) {
						if( snapTo_wp_loc != null && calibration_location != snapTo_wp_loc && snapTo_wp_distance < snapTo_radius ) {
							calibrate( snapTo_wp_desc, snapTo_wp_loc.getAltitude(), snapTo_wp_loc, snapTo_wp_distance, h_acc);
						}
						else if( srtm3_h != -9999.0 && (calibration_location == null || srtm3_dist < calibrationDistance) ) {
							calibrate( "srtm3", srtm3_h, snapTo_location, srtm3_dist, h_acc );
						}
						else if( calibration_location == null && calibration_count < 25 ) {
							calibrate( "gps", gps_altitude, null, 0.0, h_acc );
						}
					}

					// -----------------------
					// check for wrong direction
					// -----------------------
					if( course != null ) {
						System.currentTimeMillis();

						int pindex = coursePointIndex;
						double closest = Double.MAX_VALUE;
						// If the fix is not within 20 m of the last known course point, the
						// closest of the 100 points on either side becomes the new index. This
						// keeps the search local on long courses.
						if( pindex < 0 ) pindex = 0;

						if( !( location.distanceTo( course.points[ pindex ].location ) < onCourseThreshold ) ) {
							int start = pindex-100;
							int end = pindex+100;
							if( start < 0 ) start = 0;
							if( end > course.points.length ) end = course.points.length;

							int best = -1;
							for( int j = start; j<end; j++ ) {
								double distance = course.points[ j ].location.distanceTo( location );
								if( distance < closest ) {
									best = j;
									closest = distance;
								}
							}
							pindex = best;
						}

						Location mark = course.points[ pindex ].location;
						double closest_dist = location.distanceTo( mark );
						Location closest_loc = new Location( "gps" );
						closest_loc.setLongitude( mark.getLongitude() );
						closest_loc.setLatitude( mark.getLatitude() );

						// --------------------------------
						// refine on the neighbouring segments
						// (one point every 5.0 meters)
						// --------------------------------
						for( int k = -1; k <= 1; k++ ) {
							int j = pindex + k;
							if( j == pindex || j < 0 ) continue;
							if( j >= course.points.length ) continue;

							Location neighbour = course.points[ j ].location;
							int points = (int)( mark.distanceTo( neighbour ) / 5.0 );
							double dlon = (neighbour.getLongitude() - mark.getLongitude()) / (points + 1);
							double dlat = (neighbour.getLatitude()  - mark.getLatitude())  / (points + 1);
							double lon1 = mark.getLongitude() + dlon;
							double lat1 = mark.getLatitude() + dlat;

							while( --points > 0 ) {
								lon1 += dlon;
								lat1 += dlat;

								// great circle distance (spherical law of cosines)
								double lon2 = location.getLongitude();
								// Coordinates are converted with π/180, and the cosine is clamped
								// to [-1, 1] because rounding can push it outside and acos would
								// return NaN.
								double phi2 = location.getLatitude() * 0.017453292519943295;
								double phi1 = 0.017453292519943295 * lat1;
								double c = Math.cos( lon2 * 0.017453292519943295 - lon1 * 0.017453292519943295 )
										* (Math.cos( phi1 ) * Math.cos( phi2 ))
										+ Math.sin( phi1 ) * Math.sin( phi2 );
								if( c > 1.0 ) c = 1.0;
								if( c < -1.0 ) c = -1.0;
								double d = Math.acos( c ) * 6371000.0;

								if( !( d < closest_dist ) ) break;
								closest_loc.setLongitude( lon1 );
								closest_loc.setLatitude( lat1 );
								closest_dist = d;
							}
						}
						courseClosestPoint = closest_loc;
						closest = location.distanceTo( closest_loc );
						coursePointIndex = pindex;
						courseClosestDist = closest;
						// Between 20 and 50 m neither counter changes, which avoids flapping at
						// one threshold. Only the first four off-course ticks are logged.
						if( closest >= offCourseThreshold ) {
							offCourseCount += 1;
							if( offCourseCount <= 4 )
								log_timestamped( format3( "Off Course %d  p = %d  d = %.1f",
										offCourseCount, pindex, closest ));
						}
						if( closest <= onCourseThreshold ) {
							if( offCourseCount > 0 ) {
								log_timestamped( format3( "On Course %d  p = %d  d = %.1f",
										offCourseCount, pindex, closest ));
								offCourseCount = 0;
							}
						}
						// The state flips to lost after offCourseLimit consecutive far ticks, and
						// back to found on the first tick within 20 m. A sound slot set to "tts"
						// is replaced by a spoken message in the current language.
						if( onCourse ) {
							if( offCourseCount >= offCourseLimit ) {
								log( "COURSE LOST" );
								onCourse = false;
								String mline = sound_uri[ 15 ];
								if( mline.equals( "tts" ) ) {
									if( language.equals( "Deutsch" ))
										mline = format3( "tts:Warnung:Abweichung vom Kurs" );
									else
										mline = format3( "tts:Warning:Course lost" );
								}
								playSound( mline );
							}
						} else {
							if( offCourseCount == 0 ) {
								log( "COURSE FOUND" );
								onCourse = true;
								String mline = sound_uri[ 14 ];
								if( mline.equals( "tts" ) ) {
									if( language.equals( "Deutsch" ))
										mline = format3( "tts:Hinweis:Kurs gefunden" );
									else
										mline = format3( "tts:Notice:Course found" );
								}
								playSound( mline );
							}
						}                        
					}

					intent.putExtra( "lon",   lon );
					intent.putExtra( "lat",   lat );
					intent.putExtra( "alt",   alt );
					intent.putExtra( "spd",   spd );
					intent.putExtra( "acc", h_acc );

					// Course extras are added only after a course position exists; crs_dst and
					// crs_asc are the course's own cumulative distance and ascent at that point.
					if( course != null && coursePointIndex != -1 ) {
						double dst = course.points[ coursePointIndex ].distance;
						double asc = course.points[ coursePointIndex ].altitude;
						intent.putExtra( "crs_index",       coursePointIndex );
						intent.putExtra( "crs_lon", courseClosestPoint.getLongitude() );
						intent.putExtra( "crs_lat", courseClosestPoint.getLatitude() );
						intent.putExtra( "crs_dst", dst );
						intent.putExtra( "crs_asc", asc );
						intent.putExtra( "crs_closest_dst", courseClosestDist );
						intent.putExtra( "crs_on_track", onCourse );
					}
					intent.putExtra( "gps_alt", gps_altitude );
					intent.putExtra( "srtm3_alt", srtm3_h );
					intent.putExtra( "srtm3_dist", srtm3_dist );
					intent.putExtra( "home_dist", home_distance );
					intent.putExtra( "speed", speed );
					intent.putExtra( "heading", heading );
				} else {
					// No location: zero position and unknown (-9999) altitudes; accuracy -1 marks
					// such lines in the track file.
					alt = 0.0;
					gps_altitude = -9999.0;
					srtm3_h = -9999.0;
					lat = 0.0;
					h_acc = -1.0f;
					spd = 0.0f;
					lon = 0.0;
				}

				double baro_altitude;
				if( pressure > 0 ) {
					baro_altitude = get_baro_altitude();

					intent.putExtra( "baro_alt", baro_altitude );

					intent.putExtra( "prs", pressure );
					intent.putExtra( "prsnn", pressure_nn_m );
					intent.putExtra( "cali", calibration_count );
				} else {
					baro_altitude = -9999.0;
				}

				// Sensor values are included only when valid, so receivers can tell a missing
				// sensor from a zero reading.
				if( hrt_rate > 0 )
					intent.putExtra( "hrt", hrt_rate );
				if( hrt_rate_variability > 0 )
					intent.putExtra( "hrvt", hrt_rate_variability );
				if( hrt_artefacts > 0 )
					intent.putExtra( "artefacts", hrt_artefacts );
				if( hrt_percentage > 0.0f )
					intent.putExtra( "hrr", hrt_percentage );
				if( hrt_sdnn > 0.0f )
					intent.putExtra( "sdnn", hrt_sdnn );
				if( hrt_rmssd > 0.0f )
					intent.putExtra( "rmssd", hrt_rmssd );
				if( hrt_pnn50 > 0.0f )
					intent.putExtra( "pnn50", hrt_pnn50 );
				if( pwr_rate > 0 )
					intent.putExtra( "pwr", pwr_rate );
				if( pwr_torque > 0.0f )
					intent.putExtra( "trq", pwr_torque );
				if( cad_rate > 0.0f )
					intent.putExtra( "cad", cad_rate );
				if( tmp_temp > -100.0f )
					intent.putExtra( "temp", tmp_temp );
				if( gps_located_speed > 0.0f )
					intent.putExtra( "spd", gps_located_speed );
				if( trk_distance > 0.0f )
					intent.putExtra( "dst", trk_distance );

				// ----------------
				// Auto Lap
				// ----------------
				long interval = lap_auto_time * 60000;
				int dist = lap_auto_dist * 1000;
				boolean lap = false;
				if( lap_auto_mode == 1 && now > last_lap_time+interval )
					lap = true;
				if( lap_auto_mode == 2 && total_distance > last_lap_dist+dist )
					lap = true;
				if( lap ) {
					lap_count++;
					last_lap_time = now;
					last_lap_dist = total_distance;
					if( gps_writer != null ) {
						playSoundIndex( 7 ); // lap acoustic
						write_to_gps_file( "#lap" );
					}                    
					intent.putExtra( "lap", lap_count );          
				}

				// The point is broadcast before it is written, on every tick.
				sendBroadcast( intent );

				// Not recording: only a live-tracking point is sent. Recording without a fix:
				// indoor distance or break time grows and an accuracy -1 line is written.
				// Recording with a fix: the full point update.
				if( gps_writer == null ) {                  
					if( live_tracking && location != null ) {
						writeTrackPoint( "point", now,
								location, gps_altitude, srtm3_h, baro_altitude,
								0.0f, 0.0, 0.0, hrt_rate );
					}
				} else if( location == null ) {
					if( indoor ) {
						// One tick is one second, so speed in m/s is metres per tick. Example: 25
						// km/h adds 6.94 m each tick.
						spd = indoor_speed;
						total_distance += spd;
					} else {
						// Outdoors without a fix the stop lasts since the last movement point, or
						// since the track start if there was none.
						current_break_time = now - (last_trk_location != null
								? last_trk_location.getTime() : track_start_time);
					}

					write_to_gps_file( now, 0.0, 0.0, 0.0, -1.0f, 
							0.0, 0.0, 0.0, spd, 0.0f,
							hrt_rate, pwr_rate, cad_rate, tmp_temp );

					point_count += 1;
					publishTrackInfo(); 
				} else {
					// The first fix of a recording only becomes the origin. Its pressure and
					// barometric altitude are the baseline for the "finish" summary.
					if( last_trk_location == null ) {
						pta_start_pressure = pressure;
						pta_start_h = get_baro_altitude();
						last_trk_location = location;
					}
					else {
						long delta_t = now - last_trk_location.getTime();
						double distance = location.distanceTo( last_trk_location );

						double limit = Math.max( h_acc, point_mindist );
						// Stationary. The break-start sound plays once, on the tick where the stop
						// crosses the limit. Example with a 10 s limit: the previous value 8 s and
						// now 11 s plays slot 6, and the next tick at 12 s stays silent.
						if( distance < limit ) {
							if( acoustic_enabled ) {
								if( current_break_time < break_time_limit ) {
									if( delta_t >= break_time_limit ) playSoundIndex( 6 );
								}
							}
							current_break_time = delta_t;
						} else {
							total_distance += distance;
							update_ascent( 0, alt, total_distance, h_acc );
							update_ascent( 1, srtm3_h, total_distance, h_acc );
							if( pressure_sensor != null )
								update_ascent( 2, baro_altitude, total_distance, h_acc );

							// Moving again after a counted stop plays the break-end sound and adds
							// the stop to break_time.
							if( current_break_time >= break_time_limit ) {
								playSoundIndex( 5 );
								break_time += delta_t;
							}
							current_break_time = 0;
							last_trk_location = location;
						}
					}

					// Grows the arrays before writing index point_count, which must be below the
					// array length.
					if( point_count > pta.length - 1 )
						resize_vectors(); 
					pta[ point_count ] = (float) baro_altitude; 
					ptd[ point_count ] = (float) total_distance;

					write_to_gps_file( now, lon, lat, alt, 
							h_acc, gps_altitude, srtm3_h, baro_altitude,
							spd, pressure,
							hrt_rate, pwr_rate, cad_rate, tmp_temp );

					point_count += 1;

					// Ascent for announcements: barometer when pressure exists, else SRTM3 when
					// enabled, else GPS — the same order as the notification.
					double d_asc = total_ascent[ 0 ];
					if( use_srtm3_altitude )
						d_asc = total_ascent[ 1 ];
					if( pressure > 0.0f )
						d_asc = total_ascent[ 2 ];

					// Points with a real fix are sent to live tracking; writeTrackPoint itself
					// limits them to one per 30 m or 5 s.
					if( live_tracking && h_acc > 0 ) {
						writeTrackPoint( "trkpoint",
								now, location, 
								gps_altitude, srtm3_h, baro_altitude,
								spd, total_distance, d_asc, hrt_rate );
					}

					if( acoustic_enabled ) {
						// The alarm fires once per excursion and is rearmed below hrate_low_limit.
						if( hrt_rate >= hrate_alarm_limit ) {
							hrate_alarm_limit = 1000; // alarm once
							playSoundIndex( 8 );
						}
						if( hrt_rate <= hrate_low_limit ) hrate_alarm_limit = hrate_limit;
						boolean ascent_notify = d_asc >= next_ascent_notify;
						// Each ascent limit passed is handed to DelayedAction with its index,
						// together with whether an ascent announcement is also due on this tick.
						if( d_asc >= ascent_limit[ next_ascent_limit ]) {
							synchronized( DataService.this ) {
								log_timestamped( "Total Ascent Limit" );
								log( "ascent = " + d_asc );
								log( "index = " +next_ascent_limit );
								log( "" );
							}
							int index = next_ascent_limit++;
							new DelayedAction( DataService.this, ascent_notify, index ).execute();
						}
						if( ascent_notify ) {
							String sound = sound_uri[ 10 ];
							if( sound.equals( "tts" ) ) {
								if( language.equals( "Deutsch" ))
									sound = format3( "tts:Aufstieg:%d Meter", next_ascent_notify);
								else
									sound = format3( "tts:Total Ascent:%d Meters", next_ascent_notify); 
							}
							playSound( sound );                                                         
							// Skips every threshold already passed, so a large jump gives one
							// announcement, not several.
							while( d_asc >= next_ascent_notify )
								next_ascent_notify += ascent_notify_interval;               
						}
						if( total_distance >= 1000*next_distance_notify ) {
							String sound = sound_uri[ 9 ];
							if( sound.equals( "tts" )) {
								if( language.equals( "Deutsch" ))
									sound = format3( "tts:Distanz:%d Kilometer", next_distance_notify);
								else
									sound = format3( "tts:Total Distance:%d Kilometers", next_distance_notify); 
							}
							playSound( sound );
							while( total_distance >= 1000*next_distance_notify )
								next_distance_notify += distance_notify_interval;        
						}
					}
				}

				publishTrackInfo();   
				// ---------------------
				// restart the ANT-Manager when a device
				// sent no data for antTimeoutSec seconds
				// ---------------------
				int timeout = antTimeoutSec;
				// Any ANT+ device type that delivered data before and has been silent longer than
				// the timeout restarts the whole scan; restarting clears the last-data times.
				if( timeout > 0 ) {
					long timeout_msec = timeout * 1000;
					long t = getNowMillis();
					int count = 0;
					if( hrt_last_time > 0 && t > (hrt_last_time + timeout_msec) ) {
						log_timestamped( "ANT+ HR TIMEOUT " + timeout );                          
						count = 1;
					}
					if( pwr_last_time > 0 && t > (pwr_last_time + timeout_msec) ) {
						log_timestamped( "ANT+ PWR TIMEOUT " + timeout );
						++count;
					}
					if( cad_last_time > 0 && t > (cad_last_time + timeout_msec) ) { 
						log_timestamped( "ANT+ CAD TIMEOUT " + timeout );
						++count;
					}
					if( count > 0 )
						re_start_ant( "TIMEOUT " + timeout + " sec" );
				}
			}};

		countDownTimer.start();

		// Receivers get the stopped or recovered state at once instead of waiting for the first
		// tick.
		broadcastProviderState();

		// --------------------------
		// check app-folder existence
		// --------------------------
		if( !gps_dir.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationCompat.Builder notification_builder = 
					new NotificationCompat.Builder( this, NOTIFY_CHANNEL_ID2 );
			notification_builder.setSmallIcon( R.drawable.notify_icon2 );
			notification_builder.setContentTitle( "sTracks Error" );
			notification_builder.setContentText( "App-Folder not existing." );
			notification_builder.setColor( 0xFFA00000 );
			NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
			bigText.bigText( "App-Folder not existing." );
			notification_builder.setStyle( bigText );
			notification_manager.notify( NOTIFY_POPUP, notification_builder.build() );
		}
	}


	/* ========================= */
	/* onDestroy                 */
	/* ========================= */
	@Override
	public void onDestroy() {
		log_timestamped( "onDestroy" );

		// The tick is stopped first, so it cannot write into files and listeners being torn down.
		countDownTimer.cancel();

		notification_manager.cancel( NOTIFY_MAIN );
		notification_manager.cancel( NOTIFY_POPUP );
		
		// The NMEA listener is removed the same way it was added: directly from Android N, by
		// reflection before that.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			if( nmea_listener != null ) 
				location_manager.removeNmeaListener( nmea_listener );
		} else {
			if( nmea_trk_log_listener != null ) {
				try {
					LocationManager.class.getMethod( "removeNmeaListener", 
							GpsStatus.NmeaListener.class )
							.invoke( location_manager, nmea_trk_log_listener );
				} catch (Exception e) {} 
			}
		}

		location_manager.removeUpdates( location_listener );

		unregisterReceiver( battery_receiver );
		unregisterReceiver( network_receiver );

		wl.release();  

		// ProviderService is stopped along with this service.
		stopService( new Intent( this, ProviderService.class ));

		super.onDestroy();

		log( "killProcess" );
		// The process is killed 500 ms after onDestroy on a daemon thread.
		BackgroundTask task = new BackgroundTask() {
			@Override
			public void doInBackground() {
				try { Thread.sleep( 500 ); } catch( InterruptedException e ){}
				android.os.Process.killProcess( android.os.Process.myPid() );
			}};
			task.setDaemon( true );
			task.execute();  
	}


	/* ========================= */
	/* onLowMemory               */
	/* ========================= */
	@Override
	public void onLowMemory() {
		log_timestamped("onLowMemory");        
		super.onLowMemory();
	}


	/* ========================= */
	/* onStartCommand            */
	/* ========================= */
	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		// START_STICKY asks the system to recreate the service after it is killed. The recreated
		// onCreate then reloads any unfinished track.
		super.onStartCommand(intent, Service.START_STICKY, startId);

		String cmd = "";
		String arg = "";
		String arg2 = "";
		if( intent != null ) {
			if( intent.hasExtra("cmd")) cmd = intent.getStringExtra("cmd");
			if( intent.hasExtra("param1")) arg = intent.getStringExtra("param1");
			if( intent.hasExtra("param2")) arg2 = intent.getStringExtra("param2");
		}
		// update_config logs each key=value line itself below, so its argument is not repeated
		// here.
		if( cmd.equals( "update_config" ))
			log_timestamped( "cmd: " + cmd );
		else
			log_timestamped( "cmd: " + cmd + " " + arg + " " + arg2 );

		if( cmd.equals( "crash" ) ) playSound( null );

		// The course is read from current_course_file. An empty course leaves no course loaded,
		// and any other course starts matching at point 0.
		if( cmd.equals( "load_current_course" )) {
			TrackData c = new TrackData();
			course = c;
			ArrayList<TrackPoint> list = new ArrayList<>();
			new TrackLoader( c, current_course_file, list ).parse();
			// An empty course file leaves no course loaded.
			c.points = list.toArray( new TrackPoint[ list.size() ] );
			if( c.points.length == 0 ) {
				course = null;
				log( "Course empty" );
				publishTrackInfo();
				return Service.START_STICKY;
			}
			log("");
			log( "Course  " + course.description );
			log( "size = " + course.points.length );
			log( "dist = " + course.points[ course.points.length-1].distance );
			log( "asc  = " + course.points[ course.points.length-1].altitude );
			// "reverse" flips the point order and mirrors distances (with 10 km total, a point at
			// 2.5 km moves to 7.5 km). Cumulative ascent is recomputed like update_ascent: 0.9 m
			// threshold, at least max(accuracy, 5 m) between samples, and slopes under 50% only.
			if( arg.equals( "reverse" )) {
				TrackData crs = course;
				TrackPoint[] old_points = crs.points;
				double distMax = old_points[ old_points.length-1 ].distance;
				int sz = old_points.length;
				crs.points = new TrackPoint[ sz ];
				for( int i=0; i<sz; i++ ) {
					TrackPoint source = old_points[ sz-i-1 ];
					double dst = distMax - source.distance;
					crs.points[ i ] = new TrackPoint( crs, source.location, dst, 0.0 );
				}
				double eps = 0.9f;
				double total_asc = 0.0;
				TrackPoint mark = crs.points[ 0 ];
				mark.altitude = 0.0;
				for( int i=1; i<crs.points.length; i++ ) {
					TrackPoint point = crs.points[ i ];
					double d = point.distance - mark.distance;
					double h = point.location.getAltitude() - mark.location.getAltitude();
					double delta_d = point.location.getAccuracy();
					if( delta_d < 5.0f ) delta_d = 5.0f;
					if( d > delta_d  ) {
						double slope = h / d;
						if( Math.abs( h ) >= eps ) {
							if( Math.abs( slope ) < 0.5 && h > 0.0 ) total_asc += h;
							mark = point;
						}
					}
					point.altitude = total_asc;
				}
				showToast( "Course reversed)" );
				log( "course reversed" );
			}
			coursePointIndex = 0;
		}
		else if( cmd.equals( "update_config" )) {
			// Format "key=value;key=value". A key without '=' gets an empty value, and unknown
			// keys are ignored.
			String[] sa = arg.split( ";" );
			for( int i=0; i<sa.length; i++ ) {
				String line = sa[ i ];
				log( line );
				String[] pairs = line.split( "=" );
				String key = pairs[ 0 ];
				String val = pairs.length == 2 ? pairs[ 1 ] : "";
				if( key.equals( "user" )) {
					user_name = val;
					tracking_name = val;
				}
				else
				if( key.equals( "language" )) {
					language = val;
				}
				else
					if( key.equals( "live_tracking" )) {
						live_tracking = val.equals("true");
					} else
						if( key.equals( "acoustic_signals_enabled" )) {
							acoustic_enabled = val.equals("true");
						}
						else if( key.equals( "server_host" )) {
							server_host = val;
						}
						else if( key.equals( "srtm3_url" )) {
							matrix_url = val;
						}
						else if( key.equals( "use_srtm3_altitude" )) {
							use_srtm3_altitude = val.equals( "true");																
						}
						else if( key.equals( "use_barometer_altitude" )) {
							use_barometer_altitude = val.equals( "true");																
						}
						else if( key.equals( "accuracy_filter" )) {
							accuracy_filter = Float.parseFloat( val ); 
						}
						else if( key.equals( "ascent_eps" )) {
							ascent_ekf = Float.parseFloat( val ); 
						}
						else if( key.equals( "srtm3_calibration_dist" )) {
							calibrationDistance = Float.parseFloat( val ); 
						}
						else if( key.equals( "point_mindist" )) {
							point_mindist = Float.parseFloat( val ); 
						}                        
						else if( key.equals( "break_limit" )) {
							break_time_limit = Long.parseLong( val );
						}
						else if( key.startsWith( "sound_uri" )) {
							int  nr = -1;
							try {
								nr = Integer.parseInt( key.replace( "sound_uri", "" ) ); 
							} catch( NumberFormatException e ) { }
							if( nr >= 0 && nr < sound_uri.length ) {
								sound_uri[ nr ]= val;
							} else 
								showToast( "sound: illegal index = " + nr );
						}                        
						else {
							if( key.equals( "user_hrate_limit" )) {
								hrate_limit = Integer.parseInt( val );
								hrate_low_limit   = hrate_limit - 10;
								hrate_alarm_limit = hrate_limit;
							}

							// Three blank-separated integers, for example "1000 1500 2000".
							if( key.equals( "ascent_limits" )) {
								// three limits separated by blanks
								String[] sl = val.split( " " );
								ascent_limit[ 0 ] = Integer.parseInt( sl[ 0 ].trim()); 
								ascent_limit[ 1 ] = Integer.parseInt( sl[ 1 ].trim()); 
								ascent_limit[ 2 ] = Integer.parseInt( sl[ 2 ].trim()); 
							}
							else if( key.equals( "ascent_notify_interval" ))
								ascent_notify_interval = Integer.parseInt( val );
							else if( key.equals( "distance_notify_interval" ))
								distance_notify_interval = Integer.parseInt( val );
						}
			}
			log("");
		}
		else if( cmd.equals( "login" )) {
			user_name = arg;
			tracking_name = arg;
		}
		else if( cmd.equals( "logout" )) {
			user_name = "";
			tracking_name = "";
		}
		else if( cmd.equals( "gps" )) {
			// "enable" restarts location updates and waits for a new fix to report availability.
			// "disable" zeroes ANT+ values and reports GNSS unavailable.
			if( arg.equals( "enable" )) {
				tracking_enabled = true; gps_available = false;
				location_manager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, update_time, 0, 
						location_listener);
			}
			if( arg.equals( "disable" )) {
				tracking_enabled = false; 
				ant_manager.applyZero();
				setGpsAvailable( false, "cmd" );
			}
		}
		else if( cmd.equals( "baro_calibrate" )) {
			// param1 is a known altitude in metres; accuracy 0 and no location always pass
			// calibrate's checks.
			calibrate( "User", Float.parseFloat( arg ), null, 0.0, 0.0f );
		}
		else if( cmd.equals( "sound" )) {
			// Test playback: sounds are forced on for this one call, an empty argument plays the
			// system default, and the previous switch is restored afterwards.
			String suri = arg.equals( "" ) ? "default" : arg;
			boolean b = acoustic_enabled;            
			acoustic_enabled = true;
			playSound( suri );
			acoustic_enabled = b;
		}
		else if( cmd.equals( "speak" )) {
			speak( arg, arg2 );
		}
		else if( cmd.equals("ant_update")) {
			ant_manager.reportAllStatus();
		}
		else if( cmd.equals("ant_reset_hrv")) {
			// HRV window in seconds, default 120 when param1 is not a number.
			int timeout = 120;
			try { timeout = Integer.parseInt(arg); } catch( NumberFormatException e ) {
			}
			ant_manager.resetAccumulators();
			ant_manager.setHrvWindow( timeout );
		}
		else if( cmd.equals("ant_start")) {
			ant_manager.resetAccumulators();
			if( arg.equals("all")) {
				ant_manager.startScan("all");
				hrt_last_time = 0;
				pwr_last_time = 0;
				cad_last_time = 0;
			}
			else if( arg.equals("hrate")) { 
				ant_manager.startScan("hrate"); 
				hrt_last_time = 0;
			}
			else if( arg.equals("power")) { 
				ant_manager.startScan("power"); 
				pwr_last_time = 0;
			}
			else if( arg.equals("cadence")) { 
				ant_manager.startScan("cadence"); 
				cad_last_time = 0;
			}
			else if( arg.equals("temp")) { 
				ant_manager.startScan("temp"); 
			}
		}
		else if( cmd.equals("ant_stop")) {
			if( arg.equals("all")) { ant_manager.stopScan("all"); }
			else if( arg.equals("hrate")) { ant_manager.stopHeartRateScan(); }
			else if( arg.equals("power")) { ant_manager.stopPowerScan(); }
			else if( arg.equals("cadence")) { ant_manager.stopCadenceScan(); }
			else if( arg.equals("temp")) { ant_manager.stopScan("temp"); }
		}
		else if( cmd.equals("ant_restart")) {
			if( arg.equals("disconnect")) {
				hrate_connect_name= ""; 
				hrate_reconnect_count = 0;
				power_connect_name= ""; 
				power_reconnect_count = 0;
				cadence_connect_name= ""; 
				cadence_reconnect_count = 0;
			}
			re_start_ant( "user reset" );
		}
		else if( cmd.equals("ant_connect")) {
			if( arg.equals("hrate")) ant_manager.connectHeartRate( arg2 );
			if( arg.equals("power")) ant_manager.connectPower( arg2 );
			if( arg.equals("cadence")) ant_manager.connectCadence( arg2 );
			if( arg.equals("temp")) ant_manager.connectTemp( arg2 );
		}
		else if( cmd.equals("ant_disconnect")) {
			if( arg.equals("hrate")) {
				hrate_connect_name="";
				hrt_last_time = 0;
				ant_manager.disconnectHeartRate();
			}
			else if( arg.equals("power")) {
				power_connect_name = "";
				pwr_last_time = 0;
				ant_manager.disconnectPower();
			}                
			else if( arg.equals("cadence")) {
				cadence_connect_name = "";
				cad_last_time = 0;
				ant_manager.disconnectCadence();
			}
			else if( arg.equals("temp")) {
				temp_connect_name = "";
				ant_manager.disconnectTemp();
			}                
		}
		else if (cmd.equals("ant_pwr_calibrate")) {
			ant_manager.manualCalibrate();
		}
		else if (cmd.equals("ant_pwr_auto_zero")) {
			ant_manager.setAutoZero(true);
		}
		else if( cmd.equals( "exit" ) ||
				cmd.equals( "disconnect" ) && gps_writer == null )
		{
			if( current_gps_file.exists() ) {
				current_gps_file.renameTo( new File( gps_dir, "stopped_track.gps" ));
				current_cal_file.renameTo( new File( gps_dir, "stopped_track.cal" ));
				m_Handler.post( new ShowMessage( this, "service: gps_file should not exist." ) );
			}
			broadcastProviderState();
			sendTrackingCommand( "service_stop" );
			stopSelf();
		}
		else if( cmd.equals( "stop_self" )) {
			stopSelf();
		}
		else if( cmd.equals( "connect" )) {
			// The current GNSS and network states are re-broadcast after 2 seconds on a background
			// thread; an open track gets a "#resuming" marker.
			new BackgroundTask(){ 
				@Override
				public void doInBackground() {
					try { Thread.sleep( 2000 ); } catch( InterruptedException e ){}
					log("");
					broadcastDeviceMessage( "gps", 0, gps_available?"available":"unavailable" , "start" );
					broadcastDeviceMessage( "network", 0, wifiAvailable?"available":"unavailable" , "wifi" );
					broadcastDeviceMessage( "network", 0, mobileAvailable?"available":"unavailable" , "mobile" );
				}
			}.execute();

			if( gps_writer != null ) {
				write_to_gps_file( "#resuming" );
			}
		}
		else if( cmd.equals( "begin" ) || cmd.equals( "resume" ) ) {
			track_name = arg;
			short_track_name = arg;
			if( arg.length() > 16 )
				short_track_name = 
				short_track_name.substring( 0, 16  );        
			if( cmd.equals("begin")) {
				log_timestamped( "track_begin" );
				lap_count = 0;
				last_lap_dist = 0.0;
				point_count = 0; // current number of points in gps_file
				if( gps_writer != null ) {
					try {
						gps_writer.close() ;
					} catch (IOException e) {
						log( "track_begin: " + e.getMessage() );
					}
				}
				if( cal_writer != null ) {
					try {
						cal_writer.close() ;
					} catch (IOException e) {
						log( "track_begin: " + e.getMessage() );
					}
				}
				gps_writer = null;
				cal_writer = null;
				try {
					gps_writer  = new FileWriter( current_gps_file );
					cal_writer = new FileWriter( current_cal_file );
				} catch( IOException e ) {
					log( "track_begin: " + e.getMessage() );
				}
				write_to_gps_file( track_name );
				if( tracking_enabled )
					write_to_gps_file( "gps:enabled" );
				else
					write_to_gps_file( "gps:disabled" );
				write_to_gps_file( "# t lon lat alt acc gps_alt srtm3_alt baro_alt spd prs hrt pwr cad tmp" );
				write_to_calibration_file( "# point_num total_dist delta" );
				total_count = getNowMillis();
				track_start_time = total_count;
				last_lap_time = track_start_time;
				current_break_time = 0;
				break_time = 0;                                               
				total_distance = 0.0;
				last_trk_location = null;
				for( int i=0; i<3; i++ ) {
					last_ascent_h[ i ] = -9999;
					last_ascent_d[ i ] = 0;
					total_ascent[ i ] = 0;
					total_descent[ i ] = 0;
				}  
				next_ascent_limit = 0;
				next_ascent_notify = ascent_notify_interval;               
				next_distance_notify = distance_notify_interval;

				sendTrackingCommand( "trk_begin " + track_name );
			}
			else {    
				resumeTrack();
			}
		}
		else if( cmd.equals( "finish" ) ) {
			// The summary is logged before the files are renamed. The thresholds shown are the
			// fixed multipliers applied to ascent_eps.
			long total_time  = getTrackTime();
			long break_time  = getBreakTime();
			float pr_diff    = this.pressure - this.pta_start_pressure;
			double alt_diff  = get_baro_altitude() - this.pta_start_h;

			log("");
			log_timestamped( track_name );
			log("");
			log( "GPS   Count   = " + gnav_total_count );
			log( "Point Number  = " + point_count );
			log( "Total Time    = " + formatDuration( total_time ));
			log( "Break Time    = " + formatDuration( break_time ));
			log( "Distance      = " + 
					format3( "%.1f km", total_distance/1000.0 ));
			log( "" );
			log( format3( "Ascent[GPS]  = %.1f m   (%.2f)", total_ascent[ 0 ], 11.5f ));
			log( format3( "Ascent[SRTM3]= %.1f m   (%.2f)", total_ascent[ 1 ], 5.0f ));
			log( format3( "Ascent[BARO] = %.1f m   (%.2f)", total_ascent[ 2 ], 0.9f ));
			log( "" );
			log( "Calibration Summary" );
			log( format3( "count = %d", calibration_count ));
			log( format3( "delta = %.1f m", this.calibration_diff ));
			log( format3( "diff  = %.1f hPa / %.1f m", pr_diff, alt_diff ) );
			log( "" );
			if( gps_writer != null ) {
				// The track files are renamed after the name on their first line; a missing name
				// falls back to "track_save". The service log is copied alongside as <name>.log.
				if( current_gps_file.exists() ) {
					String stopped_track_name = "track_save";
					try {
						BufferedReader buf_reader = new BufferedReader( new FileReader( current_gps_file ) );
						stopped_track_name = buf_reader.readLine();
					} catch( IOException e ) {
						log( e.toString() );
					}
					stopped_track_name = stopped_track_name.trim();
					File log_dst = new File( gps_dir, stopped_track_name + ".gps" );
					current_gps_file.renameTo( log_dst );
					File cal_dst = new File( gps_dir, stopped_track_name + ".cal" );
					current_cal_file.renameTo( cal_dst );
					File log_src = current_log_file;
					File txt_dst = new File( gps_dir, stopped_track_name + ".log" );
					try {
						FileInputStream in = new FileInputStream( log_src );
						FileOutputStream out = new FileOutputStream( txt_dst );
						byte[] buffer = new byte[1024];
						int length;
						while( (length = in.read(buffer)) != -1) {
							out.write( buffer, 0, length );
						}
						in.close();
						out.close();
					} catch( IOException e ) {
						log( "copy_file: " + e.getMessage() );                                
					}

					// Files are sorted with FileNameComparator, and the first count - 50 are
					// removed except current_track files.
					File [] file_list = gps_dir.listFiles();
					Arrays.sort( file_list, new FileNameComparator( this ));
					// keep the 50 most recent files, never delete the current track
					int count = file_list.length;
					for( int i=0; i<count-50; i++ ) {
						if( !file_list[ i ].getName().startsWith( "current_track" ) )
							file_list[ i ].delete();
					}
				}

				sendTrackingCommand( "trk_finish" ); 

				track_name = "";
				short_track_name = "";
				// A null writer ends the recording for the tick, the notification and the provider
				// state.
				gps_writer = null;

				broadcastProviderState();         
			}
		}
		else if( cmd.equals( "stop" ) ) {
			// "stop" and "start" add markers with the current time; reload skips them as comments.
			write_to_gps_file( "#stop " + total_count );
		}
		else if( cmd.equals( "start" ) ) {
			// "start indoor" stops using fixes and adds param2 km/h as distance each tick.
			// Example: 18 becomes 5 m/s; a missing or bad number means 25 km/h.
			indoor = arg.equals("indoor");
			if( indoor ) last_location = null;
			float kmh = 25.0f;
			try { kmh = Float.parseFloat( arg2 ); } catch( NumberFormatException e ) {}
			indoor_speed = kmh / 3.6f;
			write_to_gps_file( "#start " + total_count );
		}
		else if( cmd.equals( "lap" ) ) {
			playSoundIndex( 7 ); // lap acoustic
			write_to_gps_file( "#lap" );
		}

		publishTrackInfo();
		return Service.START_STICKY;
	}


	/* =========================== */
	/* onTaskRemoved               */
	/* =========================== */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		log_timestamped("onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}


	/* ========================= */
	/* onTrimMemory              */
	/* ========================= */
	@Override
	public void onTrimMemory( final int level ) {
		// Only changes of level are logged.
		if( level != trimLevel )
			log_timestamped( "onTrimMemory  level = " + level );
		trimLevel = level;
		super.onTrimMemory( level );
	}


	/* ========================= */
	/* sendTrackingCommand       */
	/* ========================= */
	void sendTrackingCommand( final String cmd ) {
		// Nothing is sent without network, live tracking or a tracking name.
		if( !networkAvailable ) return;
		if( !live_tracking ) return;
		if( tracking_name.equals( "" ) ) return;
		synchronized( this ) {
			log_timestamped( "tracking: " + cmd );
		}
		// tracking_active stays false until the server answers "ok" or an empty line within the 5
		// s timeout; while false, writeTrackPoint sends "trk_begin" instead of points.
		tracking_active = false;
		new BackgroundTask(){
			@Override
			public void doInBackground(){
				ProgressListener connection = new ProgressListener();
				connection.setTimeout( 5000 );

				if( !connection.connectTo( server_host, server_port ) )
					return;                
				connection.sendString( format3( "%s %.2f %s", 
						tracking_name, app_version, cmd ) );
				String line = connection.receiveString();
				if( !line.equals( "ok" ) && !line.equals( "" ) ) {
					log( "send_tracking_cmd: " +line );
					connection.disconnect();
					return;
				}

				connection.disconnect();
				tracking_active = true;
			} }.execute();
	}


	/* ========================= */
	/* writeTrackPoint           */
	/* ========================= */
	void writeTrackPoint( String cmd, long time,
			Location loc,
			double gps_h, double srtm3_h, double baro_h,
			float spd, double dst, double asc, int hrt_rate ) {
		// Altitude order: barometer when pressure is known, else SRTM3 if enabled and available,
		// else GPS. With no known altitude the point is not sent and the rate limit is not reset.
		double lon = loc.getLongitude();
		double lat = loc.getLatitude();
		float acc  = loc.getAccuracy();
		double h   = srtm3_h;

		if( !use_srtm3_altitude || srtm3_h == -9999.0 ) h = gps_h;
		if( pressure > 0.0f && baro_h != -9999.0 ) h = baro_h;
		if( h == -9999.0 ) return;

		double distm = 0.0;
		double adpt;
		if( last_gpspoint_location != null ) {
			distm = loc.distanceTo( last_gpspoint_location );
			adpt  = time - lastTrackPointTime;
		} else {
			adpt = 0.0;
		}

		// One point per 30 m or 5 s. The marker moves even when nothing could be sent, so offline
		// ticks are dropped, not queued.
		if( last_gpspoint_location == null || distm >= 30 || adpt >= 5000 ) {                                               
			if( networkAvailable && !tracking_name.equals( "" ) ) {
				if( !tracking_active ) {
					sendTrackingCommand( "trk_begin " + track_name ); 
				}
				else {
					// The battery fraction is rounded to a whole percent: 0.456 becomes 46.
					double bat = battery_level * 100.0f;
					long secs = time / 1000;
					String cmds = format3( 
							"%s %s %s %d %.6f %.6f %.1f %.2f %.2f %.1f %.1f %d %d",
							tracking_name, app_version, cmd, secs, lon, lat, h, acc,
							spd, dst, asc, hrt_rate, (int)(bat + 0.5) );              
					new SendTrackingTask( this, cmds ).execute();
				}
			}
			last_gpspoint_location = loc;
			lastTrackPointTime = time;
		}
	}


	public void showToast( String txt ) {
		// Posted to the main looper so callers on any thread can show a toast.
		m_Handler.post( new ShowMessage( this, txt ) );
	}


	/* ========================= */
	/* speak                     */
	/* ========================= */
	void speak( final String txt, final String txt2 ) {
		// Each call creates a new TextToSpeech engine; TtsInitListener receives both texts when it
		// is ready.
		tts = new TextToSpeech( this, new TtsInitListener( this, txt, txt2 ));
	}


	/* ========================= */
	/* formatDuration            */
	/* ========================= */
	String formatDuration( long t_msec ) {
		// return text "hours:minutes:seconds"
		int total = (int) (t_msec / 1000L);
		// Example: 3,725,000 ms is 3725 s, that is 1 h, 2 min, 5 s, giving "01:02:05". Hours are
		// not wrapped at 24.
		int hours = total / 3600;
		int rest = total - hours * 3600;
		int minutes = rest / 60;
		return format3( "%02d:%02d:%02d", hours, minutes, rest - minutes * 60 );        
	} 


	/* ========================= */
	/* getTrackTime              */
	/* ========================= */
	long getTrackTime() {
		// Elapsed time without breaks, including an ongoing stop once it passes the limit.
		// Example: 1 h elapsed, 10 min of breaks and a 20 s stop with a 10 s limit give 2,979,999
		// ms. Negative results become 0.
		long t = total_count - track_start_time - 1L - break_time;
		if( current_break_time >= break_time_limit )
			t -= current_break_time;
		return t < 0L ? 0L : t;
	}


	/* ========================= */
	/* resumeTrack               */
	/* ========================= */
	void resumeTrack() {
		// The writers are closed and reopened in append mode, so both a restart and "resume"
		// continue the existing files.
		log_timestamped( "track_resume" );       
		broadcastDeviceMessage( "gps", 0, gps_available?"available":"unavailable" , "resume" );
		if( gps_writer != null ) {
			try {
				gps_writer.close() ;
			} catch (IOException e) {
				log( "track_resume: " + e.getMessage() );
			}
		}
		if( cal_writer != null ) {
			try {
				cal_writer.close() ;
			} catch (IOException e) {
				log( "track_resume: " + e.getMessage() );
			}
		}
		gps_writer = null;
		cal_writer = null;
		try {
			gps_writer  = new FileWriter( current_gps_file, true );
			cal_writer  = new FileWriter( current_cal_file, true );
		} catch( IOException e ) {
			log( "track_resume: " + e.getMessage() );
		}
	}


	/* ========================= */
	/* broadcastDeviceMessage    */
	/* ========================= */
	void broadcastDeviceMessage( String dev, int id, String msg, String val ) {
		// USER_CANCELLED is shortened to "user". A positive id is included in the log line, and
		// every message goes out as STRACKS_UPDATE_DEVICE_MESSAGE.
		if( val != null && val.equals( "USER_CANCELLED" ))
			val = "user";
		if( id > 0 ) log_timestamped( format3( "dev: %s(%d) %s %s", dev, id, msg, val ));
		else log_timestamped( format3( "dev: %s %s %s", dev, msg, val ));
		Intent bcast = new Intent( "STRACKS_UPDATE_DEVICE_MESSAGE" );
		bcast.putExtra( "device", dev );
		bcast.putExtra( "id", id );
		bcast.putExtra( "msg", msg );
		bcast.putExtra( "val", val  );
		sendBroadcast( bcast );
	}


	/* ========================= */
	/* setGpsAvailable           */
	/* ========================= */
	void setGpsAvailable( boolean val, String provider ) {
		// Only real changes broadcast and play a sound. During a recording the notification is
		// refreshed by publishTrackInfo instead.
		if( val == gps_available ) return;
		if( val ) {
			broadcastDeviceMessage( "gps", 0, "available", provider );
			playSoundIndex( 3 ); // gnss_ok_sound
		} else {
			broadcastDeviceMessage( "gps", 0, "unavailable", provider );
			playSoundIndex( 4 ); // gnss_loss_sound
		}
		gps_available = val;
		if( gps_writer == null )
			refreshNotification();
	}                


	/* ========================= */
	/* publishTrackInfo          */
	/* ========================= */
	void publishTrackInfo() {
		// Without a recording the idle notification is shown. Otherwise the title is start time
		// and moving time, and the line is distance, ascent and average speed.
		if( gps_writer == null ) {
			refreshNotification();
		}
		else {
			long tt = getTrackTime();
			long bt = getBreakTime();

			double speed = 0.0;
			// total_distance in metres times 3600 over milliseconds gives km/h. Example: 10,000 m
			// in 3,600,000 ms is 10 km/h.
			if( tt > 0 )
				speed = total_distance * 3600.0 / tt;

			double ascent = total_ascent[ 0 ];

			if( use_srtm3_altitude )
				ascent = total_ascent[ 1 ];

			if( pressure != 0.0f )
				ascent = total_ascent[ 2 ];

			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd-HH:mm" );
			String title = sdf.format( track_start_time ) + "   ";
			title += formatDuration( tt );

			// results unused
			if( indoor )
				formatDuration( tt );
			else {
				formatDuration( tt );                      
				int pause_time = (int) (bt / 1000L);
				int h2 = pause_time/3600;
				int r2 = pause_time - h2*3600;
				int m2 = r2/60;
				int s2 = r2 - m2*60;
				if( h2 == 0 )
					format3( "%02d:%02d", m2, s2 );                   
				else
					format3( "%d:%02d:%02d", h2, m2, s2 );                           
			}
			String line1;
			// Below 1 km whole metres, below 10 km two decimals, beyond that one decimal.
			if( total_distance < 1000 )
				line1 = format3( "%.0f m ", total_distance );
			else
				if( total_distance < 10000 )
					line1 = format3( "%.2f km", total_distance / 1000.0 );
				else
					line1 = format3( "%.1f km", total_distance / 1000.0 );
			line1 += format3( "   %4.0f\u2191m", ascent );
			line1 += format3( "   %4.1f km/h", speed );
			updateNotification( title, line1 );

			broadcastProviderState();
		}
	}

	
	/* ========================= */
	/* broadcastProviderState    */
	/* ========================= */
	void broadcastProviderState() {
		// Sent on every tick during a recording and on state changes. State is "stopped" without a
		// writer, "break" once the current stop exceeds the limit, otherwise "moving".
		long tt = getTrackTime();
		long bt = getBreakTime();

		double ascent = pressure != 0.0f ? total_ascent[ 2 ]
				: use_srtm3_altitude ? total_ascent[ 1 ] : total_ascent[ 0 ];

		String sdf  = new SimpleDateFormat( "yyyy-MM-dd-HH:mm" ).format( track_start_time );

		Intent bcast = new Intent( "STRACKS_UPDATE_PROVIDER" );

		bcast.putExtra( "state", gps_writer == null ? "stopped" : current_break_time > break_time_limit ? "break" : "moving" );
		bcast.putExtra( "name",  sdf  );
		bcast.putExtra( "time",  tt  );
		bcast.putExtra( "break", bt  );
		bcast.putExtra( "dist",  total_distance  );
		bcast.putExtra( "alt",   get_baro_altitude()  );
		bcast.putExtra( "asc",   ascent  );
		bcast.putExtra( "spd",   speed  );
		bcast.putExtra( "hrt",   hrt_rate );
		bcast.putExtra( "hrtmax", hrt_max );
		bcast.putExtra( "pwr",   pwr_rate );

		if( course != null && coursePointIndex != -1 ) { 
			double dst = course.points[ coursePointIndex ].distance;
			double asc = course.points[ coursePointIndex ].altitude;
			bcast.putExtra( "crs_index",       coursePointIndex );
			bcast.putExtra( "crs_lon", courseClosestPoint.getLongitude() );
			bcast.putExtra( "crs_lat", courseClosestPoint.getLatitude() );
			bcast.putExtra( "crs_dst", dst );
			bcast.putExtra( "crs_asc", asc );
			bcast.putExtra( "crs_closest_dst", courseClosestDist );
			bcast.putExtra( "crs_on_track", onCourse );
		}

		sendBroadcast( bcast );
	}


	/**
	 * Receives fixes from the GPS provider. It only validates and adjusts them and stores the
	 * newest in last_location; all accounting happens in the tick.
	 */
	private class GpsLocationListener implements LocationListener {
		
		String gps_status = "unknown";
		
		@Override
		public void onLocationChanged( Location location ) {

			// In indoor mode fixes are dropped entirely, so they set neither availability nor
			// last_location.
			if( indoor ) return;

			// A fix at exactly 0 longitude or latitude is treated as invalid; any other fix
			// reports GNSS available before the accuracy filter runs.
			if( location.getLongitude() != 0.0 && location.getLatitude() != 0.0 ) {
				setGpsAvailable( true, "onLocationChanged" );

				float h_acc = location.getAccuracy();

				// The early return inside the synchronized block leaves last_location on the
				// previous fix.
				if( h_acc > accuracy_filter ) {
					synchronized( this ) {
						log_timestamped( format3( "LOCATION IGNORED (acc = %.1f)", h_acc ) );
						log( format3( "lon = %.7f", location.getLongitude() ) );
						log( format3( "lat = %.7f", location.getLatitude() ) );
						log( format3( "alt = %.1f", location.getAltitude() ) );
						return;
					}
				}

				++gnav_total_count;
				// Fix time is replaced with the device clock, so the tick's time differences use
				// one clock.
				location.setTime( getNowMillis() );
				double altitude  = location.getAltitude();

				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
					mockProvider = location.isFromMockProvider();
				else
					mockProvider = false;

				// Mock fixes generate a pressure from their altitude against standard pressure, so
				// barometer logic also works in simulation; real fixes get the geoid correction
				// instead.
				if( mockProvider  ) {
					pressure = (float) (Math.pow( 1.0 - altitude/44330.0, 5.255) * pressure_nn);
				} else {
					location.setAltitude( altitude - geoid_correction );
				}

				last_location = location;
				return;
			}
			log_timestamped( "LOCATION IGNORED (invalid)" );
		}

		@Override
		public void onProviderDisabled(String provider) {
			setGpsAvailable( false, provider );
		}


		@Override
		public void onProviderEnabled(String provider) {
			log_timestamped(provider+ " enabled.");
		}


		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Only changes of status are logged.
			String state = null;
			switch( status ) {
			case LocationProvider.AVAILABLE:
				state = "Available"; break;
			case LocationProvider.OUT_OF_SERVICE:
				state = "Out of Service"; break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				state = "Temporarily Unavailable"; break;
			}     
			if( !state.equals( gps_status )) {
				log_timestamped( "GPS Status Changed: " + state );
				gps_status = state;
			}
		}
	}


	// ---------------------------------
	// listener for the pressure sensor
	// (moving average over the last 20 values)
	// ---------------------------------
	private class SensorEventListenerImpl implements SensorEventListener {

		@Override
		public void onSensorChanged( SensorEvent event ) {
			// Running mean of the last 20 samples, with real readings ignored while fixes are
			// mocked. Pressure is published only from the 20th sample on, when the sum covers a
			// full window: the sum adds the new sample and subtracts the one it replaces.
			if( !mockProvider && event.sensor.getType() == Sensor.TYPE_PRESSURE ) {
				float pval = event.values[0];
				int index = pressure_index % pressure_vec.length;
				pressure_sum = pval - pressure_vec[ index ] + pressure_sum;
				pressure_vec[ index ] = pval;
				pressure_index += 1;
				if( pressure_index >= pressure_vec.length )
					pressure = pressure_sum / pressure_vec.length;
			}
		}

		@Override
		public void onAccuracyChanged( Sensor sensor, int accuracy ) { }
	}
}
