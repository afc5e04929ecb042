/*
 * Shows one folder of track files, the track list of the sTracks server or the Strava activities
 * in a ListView whose rows open a context menu. Each choice either hands a file and one result
 * extra back to the calling activity or opens a dialog for editing, export, upload, download, GPX
 * import, moving or deleting. Folder listings read the disk on the caller's thread; server and
 * Strava listings, uploads and downloads run in BackgroundTask subclasses. Every view change from
 * these tasks is posted through uiHandler. listSource, trackFiles and listItems are shared state:
 * trackFiles is filled only for folder lists, where it lines up index for index with listItems, so
 * menu code reads a File only when listSource is 0.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyratia.stracks.R;
import com.cyratia.stracks.sTracksRoot;
import com.cyratia.widgets.IntegerPicker;

import app.graphics.util.GraphicsUtils;
import dialogs.AlertDialogFragment;
import dialogs.ProgressDialogBuilder;
import http.ProgressListener;
import net.TracksClient;
import strava.StravaClient;
import threading.BackgroundTask;
import track.GpxWriter;
import track.GpxWriter2;
import track.TrackFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The track list (request 9002, folder Tracks) and the course list (request 9008, folder Courses):
 * lists the .trk files of the folder, its Trash/ and Server/ sub-folders, the tracks on the sTracks
 * server or the Strava activities, and hands the picked file back to the main activity.
 *
 * Input extras: extra_file_path (the Tracks or Courses folder), extra_server_host, extra_server_port,
 * extra_user_name, extra_password, extra_language, extra_dialog_style, extra_current_track (file name
 * of the track being recorded), extra_strava_access_token, extra_strava_refresh_token,
 * extra_strava_expires_at.
 *
 * Results (RESULT_OK): extra_file_path with one of extra_resume, extra_course (1 forward, 2 reversed),
 * extra_play, extra_gps_file, extra_txt_file, extra_track_list_upload, extra_goto_courses; or
 * extra_login (1 sTracks server, 2 Strava).
 */
public class TrackListActivity extends FragmentActivity
{
	Context appContext;
	/**
	 * Main-looper handler through which background tasks, progress listeners and refreshList reach
	 * the views; it is created in onCreate, so nothing may post before then.
	 */
	Handler uiHandler;
	/**
	 * Private preferences file that holds the three label histories (track_labels1..3) read in
	 * onCreate and written by addLabel.
	 */
	SharedPreferences prefs;

	/**
	 * Only "Deutsch" changes the labels below; any other value keeps the English ones.
	 */
	String language = "English";
	String okLabel = "OK";
	String cancelLabel = "Cancel";
	/**
	 * onCreate overwrites these labels for German; okLabel, exportLabel and downloadLabel keep
	 * their English text in both languages.
	 */
	String deleteLabel = "Move to Trash";
	String deletePermanentlyLabel = "Delete permanently";
	String restoreLabel = "Restore";
	String editLabel = "Edit";
	String labelsLabel = "Labels";
	String exportLabel = "Export";
	String uploadLabel = "Upload";
	String downloadLabel = "Download";
	String cleanupLabel = "Clean up";

	/**
	 * The label history of each of the three label fields, as '@'-separated text; an empty string
	 * means no label has been stored for that field.
	 */
	String labels1 = "";
	String labels2 = "";
	String labels3 = "";

	/**
	 * Used when the intent has no extra_server_host; the port default 9667 is likewise replaced
	 * only by extra_server_port.
	 */
	String serverHost = sTracksRoot.mainServers[ 0 ];
	int serverPort = 9667;
	String userName = "";
	String password = "";
	/**
	 * Copied into AlertDialogFragment.defaultStyle in onCreate, before any dialog of this activity
	 * is built.
	 */
	int dialogStyle = 2;
	/**
	 * Compared with File.getName(), so it must be the full file name; that file is skipped by
	 * confirmMoveAll and its upload is handed back to the main activity.
	 */
	String currentTrackName = "";
	/**
	 * True when the folder is named exactly "Courses"; it switches server calls to routes, the
	 * title text and hides Resume and Copy to Courses.
	 */
	boolean courses = false;

	/**
	 * trashDir and serverDir sit inside rootDir, while exportDir and the log folder sit beside it
	 * in rootDir's parent; currentFolder is always one of rootDir, trashDir or serverDir.
	 */
	File rootDir, trashDir, serverDir, currentFolder, exportDir, logFile;
	/**
	 * Files of the current folder list, sorted newest name first; empty while the server or Strava
	 * list is shown.
	 */
	ArrayList< File > trackFiles = new ArrayList< File >();
	/** What the list shows: 0 the files of currentFolder, 1 the sTracks server, 2 Strava. */
	int listSource = 0;
	/**
	 * Backing list of trackAdapter: file names without ".trk" for folders, or the entry strings of
	 * the server or Strava list.
	 */
	ArrayList< String > listItems = new ArrayList< String >();
	ArrayAdapter< String > trackAdapter;
	ListView listView;
	TextView titleView;
	TextView statusView;
	ProgressBar progressBar;

	/**
	 * Replaced by each export, server upload and Strava upload; StravaUploadHandler dismisses
	 * whichever instance is stored here when it posts the dismissal.
	 */
	ProgressDialogBuilder progressDialog;
	/**
	 * Two-colour gradient used as the progress drawable of the sTracks upload dialog.
	 */
	Drawable uploadIcon;
	int uploadProgress = 0;

	/**
	 * One client shared by listing, upload and download; each of them sets its own progress
	 * listener before calling connect().
	 */
	TracksClient trackClient;
	StravaClient stravaApi;

	/**
	 * Posts a ListRefresher carrying the visible flag; callers pass true before a background load
	 * starts and false once the new list has been posted.
	 */
	static void postListState( TrackListActivity activity, boolean visible )
	{
		activity.uiHandler.post( new ListRefresher( activity, visible ) );
	}

	static void postStravaStatus( TrackListActivity activity, String text )
	{
		activity.uiHandler.post( new ErrorDialogTask( activity, text ) );
	}

	/**
	 * End of a download: closes the progress dialog and shows the Server folder, where the files
	 * went.
	 */
	static void confirmDownload( TrackListActivity activity, ProgressDialogBuilder dialog )
	{
		// Checking isDialogShowing first lets this run even when the progress dialog was never
		// displayed or is already closed.
		if( dialog.isDialogShowing() )
			dialog.dismiss();
		// Switches to the Server folder, where DownloadTask writes its files, and lists it.
		activity.currentFolder = activity.serverDir;
		activity.refreshList( 0, false );
	}

	String formatString( String format, Object... args )
	{
		// Locale.US keeps digits and separators the same on every device locale, so counts such as
		// "%d Tracks" look alike everywhere.
		return String.format( Locale.US, format, args );
	}

	/**
	 * Appends a time-stamped line to log/tracklist_log.txt.
	 */
	synchronized void log( String message )
	{
		// Before onCreate sets logFile, messages are dropped; write errors are ignored, so logging
		// never interrupts the caller. synchronized keeps lines from background tasks and the UI
		// thread from interleaving.
		if( logFile == null )
			return;
		try
		{
			// Opened in append mode and closed again for every line, so no writer stays open
			// between calls.
			FileWriter writer = new FileWriter( logFile, true );
			String time = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.US ).format( new Date() );
			writer.write( time + "  " + message + "\n" );
			writer.close();
		}
		catch( IOException e )
		{
		}
	}

	/**
	 * May be called from any thread: the message is posted as a long toast.
	 */
	void showMessage( String title, String message )
	{
		// The message is written to the log before the UI is reached, so it is kept even if the
		// activity goes away first.
		log( title + ": " + message );
		uiHandler.post( new ErrorDialogShowTask( this, title + "\n" + message ) );
	}

	@Override protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// The theme and requestWindowFeature must come before setContentView; Android throws when
		// a window feature is requested after content has been set.
		setTheme( android.R.style.Theme_Holo_Light );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.track_list );

		appContext = getApplicationContext();
		uiHandler = new Handler( Looper.getMainLooper() );
		prefs = getSharedPreferences( "sTracksPrefsFile", MODE_PRIVATE );
		labels1 = prefs.getString( "track_labels1", "" );
		labels2 = prefs.getString( "track_labels2", "" );
		labels3 = prefs.getString( "track_labels3", "" );

		Intent intent = getIntent();
		// Each extra replaces its default only when present, so a missing extra keeps the field
		// initialiser.
		if( intent.hasExtra( "extra_server_host" ) )
			serverHost = intent.getStringExtra( "extra_server_host" );
		if( intent.hasExtra( "extra_server_port" ) )
			serverPort = intent.getIntExtra( "extra_server_port", 9667 );
		if( intent.hasExtra( "extra_user_name" ) )
			userName = intent.getStringExtra( "extra_user_name" );
		if( intent.hasExtra( "extra_password" ) )
			password = intent.getStringExtra( "extra_password" );
		if( intent.hasExtra( "extra_language" ) )
			language = intent.getStringExtra( "extra_language" );
		if( intent.hasExtra( "extra_dialog_style" ) )
			dialogStyle = intent.getIntExtra( "extra_dialog_style", 2 );
		if( intent.hasExtra( "extra_current_track" ) )
			currentTrackName = intent.getStringExtra( "extra_current_track" );
		AlertDialogFragment.defaultStyle = dialogStyle;

		// German labels replace the English defaults before any menu or dialog reads them.
		if( language.equals( "Deutsch" ) )
		{
			cancelLabel = "Abbrechen";
			deleteLabel = "In den Papierkorb";
			deletePermanentlyLabel = "Endg\u00fcltig l\u00f6schen";
			restoreLabel = "Wiederherstellen";
			editLabel = "Bearbeiten";
			labelsLabel = "Labels";
			uploadLabel = "Hochladen";
			cleanupLabel = "Aufr\u00e4umen";
		}

		// The folder is Tracks or Courses under the program folder; log, export sit beside it.
		String path = intent.getStringExtra( "extra_file_path" );
		// Without extra_file_path the list falls back to a Tracks folder in the app's private
		// files directory. Example: path "x/Courses" sets courses to true, with trash at
		// "x/Courses/Trash".
		rootDir = path != null ? new File( path ) : new File( getFilesDir(), "Tracks" );
		courses = rootDir.getName().equals( "Courses" );
		trashDir = new File( rootDir, "Trash" );
		serverDir = new File( rootDir, "Server" );
		// mkdirs returns false for folders that already exist; the result is not needed because
		// the paths are used either way.
		trashDir.mkdirs();
		serverDir.mkdirs();
		// The export and log folders hang off the parent: a root of "x/Tracks" gives "x/export"
		// and "x/log/tracklist_log.txt".
		File programDir = rootDir.getParentFile();
		exportDir = new File( programDir, "export" );
		exportDir.mkdirs();
		File logDir = new File( programDir, "log" );
		logDir.mkdirs();
		logFile = new File( logDir, "tracklist_log.txt" );
		currentFolder = rootDir;
		// "Copy to Courses" comes back as the course list with the track to copy in (extra_selected_file).
		if( intent.hasExtra( "extra_selected_file" ) )
		{
			// The copy runs before the first listing, so the copied course already shows in it; a
			// course of the same name is overwritten, and a failed copy is only logged.
			File selected = new File( intent.getStringExtra( "extra_selected_file" ) );
			try
			{
				Files.copy( selected.toPath(), new File( rootDir, selected.getName() ).toPath(),
						StandardCopyOption.REPLACE_EXISTING );
			}
			catch( IOException e )
			{
				log( "copy failed: " + selected.getPath() );
			}
		}

		// The client id carries the app version, as in WayPointListActivity (code 1500 gives 1.5).
		trackClient = new TracksClient( this, null, GraphicsUtils.getAppVersionCode( this ) * 0.001F );
		// The client gets host, port and credentials once here; later calls only change its
		// listener.
		trackClient.setHost( serverHost );
		trackClient.setPort( serverPort );
		trackClient.setUsername( userName );
		trackClient.setPassword( password );

		// Token updates are only written to the log here; client errors go through showMessage,
		// and its own log lines go to the track list log file.
		stravaApi = new StravaClient()
		{
			@Override
			public void onTokensUpdated( String accessToken, String refreshToken, long expiresAt, boolean isNewTokens )
			{
				TrackListActivity.this.log( "strava tokens updated" );
			}

			@Override
			public void onError( String message )
			{
				showMessage( "Strava", message );
			}

			@Override
			public void log( String message )
			{
				TrackListActivity.this.log( message );
			}
		};
		// Tokens are set only when an access token was passed; a missing expiry is read as 0.
		if( intent.hasExtra( "extra_strava_access_token" ) )
		{
			stravaApi.setAccessToken( intent.getStringExtra( "extra_strava_access_token" ) );
			stravaApi.setRefreshToken( intent.getStringExtra( "extra_strava_refresh_token" ) );
			stravaApi.setExpiresAt( intent.getLongExtra( "extra_strava_expires_at", 0 ) );
		}

		// ARGB colours from left to right, used by uploadSingleTrack as the dialog's progress
		// drawable.
		uploadIcon = new GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0xff3060c0, 0xff60a0ff } );
		progressDialog = new ProgressDialogBuilder( this );

		titleView = (TextView)findViewById( R.id.track_list_row_title );
		statusView = (TextView)findViewById( R.id.track_list_status );
		progressBar = (ProgressBar)findViewById( R.id.track_list_progress );
		// INVISIBLE rather than GONE keeps its space in the layout, so the rows do not shift when
		// loading shows it.
		progressBar.setVisibility( View.INVISIBLE );
		listView = (ListView)findViewById( R.id.track_list_view );

		// The title row gets the dark gradient, the status row the light grey of other headers.
		HeaderStyler styler = new HeaderStyler( new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xff5070a8, 0xff003050, 0xff204080 } ) );
		// The styling is posted, so it runs on the main looper after onCreate has returned.
		uiHandler.post( new UiUpdateTask( styler, titleView ) );
		uiHandler.post( new UiUpdateTask( styler, statusView ) );
		// Tapping the title row opens the menu of folders, lists, clean-up and logins.
		titleView.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View view )
			{
				showMainMenu();
			}
		} );

		trackAdapter = new ArrayAdapter< String >( this, android.R.layout.simple_list_item_1, listItems );
		listView.setAdapter( trackAdapter );
		// Registering is needed so that showContextMenuForChild below leads to
		// onCreateContextMenu; a plain tap thus opens the same menu as a long press.
		registerForContextMenu( listView );
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			public void onItemClick( AdapterView< ? > adapterView, View view, int position, long id )
			{
				listView.showContextMenuForChild( view );
			}
		} );

		// The first listing is always the root folder's files.
		refreshList( 0, false );
	}

	/**
	 * Reloads the list. Source 0 lists the files of currentFolder, 1 the tracks (courses) on the
	 * sTracks server, 2 the Strava activities; the last two load in the background, with the
	 * progress bar shown while loading when showProgress is set. May be called from any thread.
	 */
	void refreshList( final int source, final boolean showProgress )
	{
		// Folder listing: the disk is read on the caller's thread, and only the swap of the shared
		// lists is posted.
		if( source == 0 )
		{
			final ArrayList< File > files = new ArrayList< File >();
			// listFiles returns null for a missing or unreadable folder, which gives an empty
			// list.
			File[] all = currentFolder.listFiles();
			if( all != null )
			{
				for( File file : all )
				{
					String name = file.getName();
					// Sub-folders such as Trash and Server, hidden files and other extensions are
					// left out.
					if( file.isFile() && !file.isHidden() && ( name.endsWith( ".trk" ) || name.endsWith( ".gpx" )
							|| name.endsWith( ".gps" ) || name.endsWith( ".txt" ) ) )
						files.add( file );
				}
			}
			// Names start with the date, so the newest track comes first.
			Collections.sort( files, Collections.reverseOrder() );
			// The shared lists and listSource change only inside this posted runnable, so they are
			// touched on the main thread even when refreshList is called from a background task.
			uiHandler.post( new Runnable()
			{
				public void run()
				{
					listSource = 0;
					trackFiles.clear();
					trackFiles.addAll( files );
					listItems.clear();
					for( File file : files )
						listItems.add( file.getName().replace( ".trk", "" ) );
					// showTitle runs after listSource is set, so the title matches the new list.
					showTitle( formatString( "%d", files.size() ) );
				}
			} );
			postListState( this, false );
			return;
		}
		// With showProgress false the load runs without the loading state being shown first.
		if( showProgress )
			postListState( this, true );
		new BackgroundTask()
		{
			public void doInBackground()
			{
				final ArrayList< String > entries = new ArrayList< String >();
				if( source == 1 )
				{
					// A plain ProgressListener replaces any upload or download listener left on
					// the shared client; connect() returns non-zero on failure, and then only the
					// server's last reply is shown.
					trackClient.setListener( new ProgressListener() );
					if( trackClient.connect() != 0 )
						showMessage( "sTracks Server", "" + trackClient.getLastReply() );
					else
						entries.addAll( trackClient.listRoutes( courses ? 1 : 0, false ) );
				}
				else
				{
					// Each Strava activity becomes a row through toString(); stravaId later reads
					// the "id=" part back from that text. A null response marks a failed request,
					// with the error shown.
					for( Object entry : stravaApi.listActivities() )
						entries.add( entry.toString() );
					if( stravaApi.getResponse() == null )
						showMessage( "Strava", stravaApi.getError() );
				}
				// The swap is posted even after a failure, so the list then switches to the chosen
				// source with zero entries.
				uiHandler.post( new Runnable()
				{
					public void run()
					{
						listSource = source;
						trackFiles.clear();
						listItems.clear();
						listItems.addAll( entries );
						showTitle( formatString( "%d", entries.size() ) );
					}
				} );
				postListState( TrackListActivity.this, false );
			}
		}.execute();
	}

	/** Title row: which list is shown; status row: how many entries. */
	void showTitle( String count )
	{
		// listSource decides first; only a folder list looks at currentFolder.
		String title;
		if( listSource == 1 )
			title = "sTracks Server";
		else if( listSource == 2 )
			title = "Strava";
		else if( currentFolder.equals( trashDir ) )
			title = "Trash";
		else if( currentFolder.equals( serverDir ) )
			title = "Server";
		else
			title = courses ? "Courses" : "Tracks";
		// The trailing down-pointing triangle marks the title row as the opener of the main menu.
		titleView.setText( "  " + title + "   \u25bc" );
		statusView.setText( "  " + count );
	}

	/**
	 * The menu under the title row: the folders and lists, clean-up and the logins.
	 */
	void showMainMenu()
	{
		// items and actions are parallel lists, so action codes stay fixed when an item is left
		// out: with a user name set, position 6 is "Login Strava" and maps to action 7.
		final ArrayList< String > items = new ArrayList< String >();
		final ArrayList< Integer > actions = new ArrayList< Integer >();
		items.add( courses ? "Courses" : "Tracks" );				actions.add( 0 );
		items.add( "Trash" );										actions.add( 1 );
		items.add( "Server" );										actions.add( 2 );
		items.add( "sTracks Server" );								actions.add( 3 );
		items.add( "Strava" );										actions.add( 4 );
		items.add( cleanupLabel );									actions.add( 5 );
		if( userName.equals( "" ) )
		{
			items.add( "Login sTracks" );							actions.add( 6 );
		}
		items.add( "Login Strava" );								actions.add( 7 );

		final AlertDialogFragment menu = new AlertDialogFragment( this, courses ? "Courses" : "Tracks" );
		menu.setItems( items.toArray( new String[ 0 ] ), new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				menu.dismiss();
				switch( actions.get( which ) )
				{
					case 0: currentFolder = rootDir;	refreshList( 0, false ); break;
					case 1: currentFolder = trashDir;	refreshList( 0, false ); break;
					case 2: currentFolder = serverDir;	refreshList( 0, false ); break;
					case 3: refreshList( 1, true ); break;
					case 4: refreshList( 2, true ); break;
					case 5: showCleanupDialog(); break;
					// extra_login 1 asks the main activity for the sTracks login, 2 for the Strava
					// login; both finish this activity.
					case 6: returnResult( null, "extra_login", 1 ); break;
					case 7: returnResult( null, "extra_login", 2 ); break;
				}
			}
		} );
		menu.setNegativeButton( cancelLabel, new EmptyClickListener( this ) );
		menu.displayDialog();
	}

	/** Hands a file (or null) and one result extra back to the main activity and closes. */
	void returnResult( File file, String extra, int value )
	{
		// extra_file_path is put only for a non-null file; the chosen extra always carries an int
		// value.
		Intent intent = new Intent();
		if( file != null )
			intent.putExtra( "extra_file_path", file.getPath() );
		intent.putExtra( extra, value );
		setResult( Activity.RESULT_OK, intent );
		// finish() ends the list right away; the calling activity reads the extras in its result
		// callback.
		finish();
	}

	@Override public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
	{
		// The position indexes listItems for every source, and trackFiles as well for folder
		// lists.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		String entry = listItems.get( info.position );
		menu.setHeaderTitle( entry );
		// Server and Strava rows get their own ids (14–15 and 16–17) and return early, because
		// trackFiles is empty for these lists.
		if( listSource == 1 )
		{
			menu.add( 0, 14, 0, downloadLabel );
			menu.add( 0, 15, 1, "Delete on server" );
			return;
		}
		if( listSource == 2 )
		{
			menu.add( 0, 16, 0, downloadLabel );
			menu.add( 0, 17, 1, "Delete on Strava" );
			return;
		}
		String name = trackFiles.get( info.position ).getName();
		// The menu depends on the extension; .trk files, the only other kind the folder listing
		// keeps, get the course and track actions.
		if( name.endsWith( ".gpx" ) )
		{
			menu.add( 0, 11, 0, "Import" );
		}
		else if( name.endsWith( ".gps" ) )
		{
			menu.add( 0, 12, 0, "Open" );
		}
		else if( name.endsWith( ".txt" ) )
		{
			menu.add( 0, 13, 0, "Show" );
		}
		else
		{
			menu.add( 0, 0, 0, "Course" );
			menu.add( 0, 1, 1, "Course reversed" );
			if( !courses )
				menu.add( 0, 2, 2, "Resume" );
			menu.add( 0, 3, 3, "Playback" );
			menu.add( 0, 4, 4, editLabel );
			menu.add( 0, 5, 5, labelsLabel );
			menu.add( 0, 6, 6, exportLabel );
			menu.add( 0, 7, 7, uploadLabel );
			if( !courses )
				menu.add( 0, 8, 8, "Copy to Courses" );
		}
		// Id 9 means delete permanently in Trash and move to Trash elsewhere;
		// onContextItemSelected decides again by currentFolder. Order 10 puts Restore below the
		// delete entry although it is added first.
		if( currentFolder.equals( trashDir ) )
		{
			menu.add( 0, 10, 10, restoreLabel );
			menu.add( 0, 9, 9, deletePermanentlyLabel );
		}
		else
			menu.add( 0, 9, 9, deleteLabel );
	}

	@Override public boolean onContextItemSelected( MenuItem item )
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		String entry = listItems.get( info.position );
		// file is null for server and Strava rows; ids 0 to 13 are offered only for folder rows,
		// so they always get a file.
		File file = listSource == 0 ? trackFiles.get( info.position ) : null;
		switch( item.getItemId() )
		{
			case 0: returnResult( file, "extra_course", 1 ); break;
			case 1: returnResult( file, "extra_course", 2 ); break;
			case 2: returnResult( file, "extra_resume", 1 ); break;
			case 3: returnResult( file, "extra_play", 1 ); break;
			// Both tasks wait 200 ms on a background thread before posting, so the UI thread is
			// not blocked while the context menu closes.
			case 4: new EditTask( this, editLabel, file ).execute(); break;
			case 5: new LabelEditTask( this, labelsLabel, file ).execute(); break;
			case 6: showExportDialog( file ); break;
			case 7:
				// The track being recorded is still written by the main activity, which uploads it.
				if( file.getName().equals( currentTrackName ) )
					uploadSingleTrack( file, false, true );
				else
					showUploadDialog( file, true );
				break;
			case 8: returnResult( file, "extra_goto_courses", 1 ); break;
			case 9:
			{
				// A one-file list lets single deletes share the confirmation, the skip of the
				// recorded track and the refresh of confirmMoveAll.
				ArrayList< File > list = new ArrayList< File >();
				list.add( file );
				if( currentFolder.equals( trashDir ) )
					confirmMoveAll( list, null, deletePermanentlyLabel );
				else
					confirmMoveAll( list, trashDir, deleteLabel );
				break;
			}
			case 10:
			{
				ArrayList< File > list = new ArrayList< File >();
				list.add( file );
				// Restored files always go back to the root folder.
				confirmMoveAll( list, rootDir, restoreLabel );
				break;
			}
			case 11: importGpx( file ); break;
			case 12: returnResult( file, "extra_gps_file", 1 ); break;
			case 13: returnResult( file, "extra_txt_file", 1 ); break;
			case 14:
			// Ids 14 and 16 share one dialog; DownloadTask chooses server or Strava from the
			// listSource it is given.
			case 16: showDownloadDialog( entry ); break;
			case 15:
			{
				// The server name is the first word of the trimmed row: " abc 12.3 km" gives
				// "abc".
				String name = entry.trim().split( " " )[ 0 ];
				AlertDialogFragment confirm = new AlertDialogFragment( this, "Delete on server" );
				confirm.setMessage( name );
				confirm.setNeutralButton( okLabel, new TrackLookupHandler( this, name ) );
				confirm.setNegativeButton( cancelLabel, new EmptyClickListener( this ) );
				confirm.displayDialog();
				break;
			}
			case 17:
			{
				// The id is read before the dialog opens, so the OK handler gets a fixed value.
				final String id = stravaId( entry );
				AlertDialogFragment confirm = new AlertDialogFragment( this, "Delete on Strava" );
				confirm.setMessage( entry );
				confirm.setNeutralButton( okLabel, new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int which )
					{
						// The loading state is shown before StravaDeleteTask starts.
						postListState( TrackListActivity.this, true );
						new StravaDeleteTask( TrackListActivity.this, id ).execute();
					}
				} );
				confirm.setNegativeButton( cancelLabel, new EmptyClickListener( this ) );
				confirm.displayDialog();
				break;
			}
		}
		return true;
	}

	/** The activity id at the end of a Strava list entry ("... manual=false id=123"). */
	static String stravaId( String entry )
	{
		// lastIndexOf takes the final "id=", so "id=" earlier in an activity name does not matter;
		// an entry without "id=" gives "".
		int i = entry.lastIndexOf( "id=" );
		return i < 0 ? "" : entry.substring( i + 3 ).trim();
	}

	/**
	 * Asks before moving the files to dest, or deleting them for good when dest is null; the
	 * track being recorded is never touched.
	 */
	void confirmMoveAll( final ArrayList< File > files, final File dest, String label )
	{
		AlertDialogFragment confirm = new AlertDialogFragment( this, label );
		// One file shows its name without ".trk"; more show a count, e.g. "3 Tracks".
		String text = formatString( "%d Tracks", files.size() );
		if( files.size() == 1 )
			text = files.get( 0 ).getName().replace( ".trk", "" );
		confirm.setMessage( text );
		confirm.setNeutralButton( okLabel, new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				// The recorded track is skipped silently. A dest of null deletes without checking
				// the result; a failed rename is logged and the loop goes on with the next file.
				for( File file : files )
				{
					if( file.getName().equals( currentTrackName ) )
						continue;
					if( dest == null )
						file.delete();
					else if( !file.renameTo( new File( dest, file.getName() ) ) )
						log( "move failed: " + file.getPath() );
				}
				// The list reloads currentFolder, so moved or deleted files drop out of the view.
				refreshList( 0, false );
			}
		} );
		confirm.setNegativeButton( cancelLabel, new EmptyClickListener( this ) );
		confirm.displayDialog();
	}

	/**
	 * Clean-up: picks the tracks of the folder by size, distance and age (ExportOptionsListener).
	 */
	void showCleanupDialog()
	{
		// Clean-up works only on a folder list; for server or Strava lists the menu item does
		// nothing.
		if( listSource != 0 )
			return;
		AlertDialogFragment dialog = new AlertDialogFragment( this, cleanupLabel );
		View view = dialog.inflateContentView( R.layout.track_cleanup );
		CheckBox allBox = (CheckBox)view.findViewById( R.id.checkbox_all );
		CheckBox sizeBox = (CheckBox)view.findViewById( R.id.checkbox_kb );
		CheckBox distanceBox = (CheckBox)view.findViewById( R.id.checkbox_km );
		CheckBox ageBox = (CheckBox)view.findViewById( R.id.checkbox_mo );
		IntegerPicker sizePicker = (IntegerPicker)view.findViewById( R.id.kb_picker );
		IntegerPicker distancePicker = (IntegerPicker)view.findViewById( R.id.km_picker );
		IntegerPicker agePicker = (IntegerPicker)view.findViewById( R.id.month_picker );
		allBox.setText( "all" );
		sizeBox.setText( "smaller than" );
		distanceBox.setText( "shorter than" );
		ageBox.setText( "older than" );
		sizePicker.setUnit( "KB" );
		// Each picker goes up to 999; the defaults are 10 KB, 1 km and 365 days.
		sizePicker.setMaxValue( 999 );
		sizePicker.setValue( 10 );
		distancePicker.setUnit( "km" );
		distancePicker.setMaxValue( 999 );
		distancePicker.setValue( 1 );
		agePicker.setUnit( "days" );
		agePicker.setMaxValue( 999 );
		agePicker.setValue( 365 );
		dialog.setRestoreBackground( false );
		// The listener gets every picker and box, and reads the choices when OK is pressed.
		dialog.setNeutralButton( okLabel, new ExportOptionsListener( this, sizePicker, distancePicker, agePicker,
				allBox, sizeBox, distanceBox, ageBox ) );
		dialog.setNegativeButton( cancelLabel, new ActionConfirmListener( this, dialog ) );
		dialog.displayDialog();
	}

	/**
	 * Name, description and the three labels of a track; each label field has a button with the
	 * labels used before (a long press there offers to remove one).
	 */
	void showEditDialog( final File file, String label )
	{
		// The track's title, description and summary line are read once when the dialog opens; the
		// same object rewrites them on OK.
		final TrackFile trackFile = new TrackFileErrorListener( this, file );
		String title = trackFile.getTitle();
		String description = trackFile.getDescription();
		final String misc = trackFile.getMisc();

		final AlertDialogFragment dialog = new AlertDialogFragment( this, label );
		dialog.setRestoreBackground( false );
		View view = dialog.inflateContentView( R.layout.track_edit );
		( (TextView)view.findViewById( R.id.name_title ) ).setText( "Name" );
		( (TextView)view.findViewById( R.id.description_title ) ).setText( "Description" );
		( (TextView)view.findViewById( R.id.label_title ) ).setText( labelsLabel );
		final EditText nameEdit = (EditText)view.findViewById( R.id.name_edit );
		final EditText descriptionEdit = (EditText)view.findViewById( R.id.description_edit );
		// A track without a title shows its file name without ".trk"; a missing description shows
		// empty.
		nameEdit.setText( title != null ? title : file.getName().replace( ".trk", "" ) );
		descriptionEdit.setText( description != null ? description : "" );

		final EditText[] labelEdits = { (EditText)view.findViewById( R.id.label1_edit ),
				(EditText)view.findViewById( R.id.label2_edit ), (EditText)view.findViewById( R.id.label3_edit ) };
		Button[] labelButtons = { (Button)view.findViewById( R.id.label1_button ),
				(Button)view.findViewById( R.id.label2_button ), (Button)view.findViewById( R.id.label3_button ) };
		// index and input are per-loop final copies, so each button's listener keeps its own field
		// number and edit box.
		for( int i = 0; i < 3; i++ )
		{
			labelEdits[ i ].setText( miscValue( misc, "label" + ( i + 1 ) ) );
			final int index = i + 1;
			final EditText input = labelEdits[ i ];
			labelButtons[ i ].setText( "\u2026" );
			labelButtons[ i ].setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					// An empty history gives no items, because "".split("@") would give one empty
					// item.
					String list = index == 1 ? labels1 : index == 2 ? labels2 : labels3;
					String[] items = list.equals( "" ) ? new String[ 0 ] : list.split( "@" );
					AlertDialogFragment picker = new AlertDialogFragment( TrackListActivity.this, labelsLabel + " " + index );
					picker.setItems( items, new ItemPickListener( TrackListActivity.this, input, items, picker ) );
					picker.setOnShowListener( new DialogShowListener( TrackListActivity.this, picker, items, index ) );
					picker.displayDialog();
				}
			} );
		}

		dialog.setNeutralButton( okLabel, new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialogInterface, int which )
			{
				// A track without a summary line starts from an empty one.
				String newMisc = misc != null ? misc : "";
				for( int i = 0; i < 3; i++ )
				{
					// ';' separates the pairs of the summary line and '@' separates the label
					// history, so both are removed: "a;b@c" is stored as "abc".
					String value = labelEdits[ i ].getText().toString().trim().replace( ";", "" ).replace( "@", "" );
					// An empty field removes its key; a non-empty value is also added to that
					// field's history.
					newMisc = setMiscValue( newMisc, "label" + ( i + 1 ), value );
					addLabel( i + 1, value );
				}
				trackFile.rewriteNotes( nameEdit.getText().toString().trim(),
						descriptionEdit.getText().toString().trim(), newMisc );
				dialog.dismiss();
				// The list is reloaded after the notes are rewritten.
				refreshList( 0, false );
			}
		} );
		dialog.setNegativeButton( cancelLabel, new ActionConfirmListener( this, dialog ) );
		dialog.displayDialog();
	}

	/** The value of "key=value;" in the summary line of a track, or "". */
	static String miscValue( String misc, String key )
	{
		// A null summary line gives "", the same as a missing key.
		if( misc == null )
			return "";
		// The first part starting with "key=" wins; "label1=Bike;label2=;" gives "Bike" for label1
		// and "" for label2, and "label10=x" does not match label1.
		for( String part : misc.split( ";" ) )
		{
			if( part.startsWith( key + "=" ) )
				return part.substring( key.length() + 1 );
		}
		return "";
	}

	/**
	 * Rebuilds the line without empty parts and without the old pair, then appends the new one:
	 * "a=1;label1=x;" with label1="y" gives "a=1;label1=y;", and with "" gives "a=1;". misc must
	 * not be null.
	 */
	static String setMiscValue( String misc, String key, String value )
	{
		StringBuilder result = new StringBuilder();
		for( String part : misc.split( ";" ) )
		{
			if( part.equals( "" ) || part.startsWith( key + "=" ) )
				continue;
			result.append( part ).append( ";" );
		}
		if( !value.equals( "" ) )
			result.append( key ).append( "=" ).append( value ).append( ";" );
		return result.toString();
	}

	/** Adds a label to the '@'-separated list of its field and saves the list. */
	void addLabel( int index, String label )
	{
		// Empty labels and labels already in the history are ignored.
		if( label.equals( "" ) )
			return;
		String list = index == 1 ? labels1 : index == 2 ? labels2 : labels3;
		if( Arrays.asList( list.split( "@" ) ).contains( label ) )
			return;
		// New labels go to the end: "Bike@Run" plus "Hike" gives "Bike@Run@Hike".
		list = list.equals( "" ) ? label : list + "@" + label;
		if( index == 1 ) labels1 = list;
		if( index == 2 ) labels2 = list;
		if( index == 3 ) labels3 = list;
		// commit() writes synchronously, so the history is saved before the edit dialog closes.
		prefs.edit().putString( "track_labels" + index, list ).commit();
	}

	/**
	 * Export dialog: format GPX or FIT (view id 9001), this track or every track of the list.
	 */
	void showExportDialog( File file )
	{
		String name = file.getName().replace( ".trk", "" );
		AlertDialogFragment dialog = new AlertDialogFragment( this, exportLabel );
		LinearLayout layout = new LinearLayout( this );
		layout.setOrientation( LinearLayout.VERTICAL );

		RadioGroup formatGroup = new RadioGroup( this );
		RadioButton gpxButton = dialog.makeRadioButton();
		// Fixed ids make the groups report 9000/9001 and 9010/9011 as their checked ids; GPX and
		// this track are preselected.
		gpxButton.setId( 9000 );
		gpxButton.setText( "GPX" );
		RadioButton fitButton = dialog.makeRadioButton();
		fitButton.setId( 9001 );
		fitButton.setText( "FIT" );
		formatGroup.addView( gpxButton );
		formatGroup.addView( fitButton );
		formatGroup.check( 9000 );

		RadioGroup rangeGroup = new RadioGroup( this );
		RadioButton oneButton = dialog.makeRadioButton();
		oneButton.setId( 9010 );
		oneButton.setText( name );
		RadioButton allButton = dialog.makeRadioButton();
		allButton.setId( 9011 );
		// The count covers every file of the current folder list, including .gpx, .gps and .txt
		// files.
		allButton.setText( formatString( "%d Tracks", trackFiles.size() ) );
		rangeGroup.addView( oneButton );
		rangeGroup.addView( allButton );
		rangeGroup.check( 9010 );

		layout.addView( formatGroup );
		layout.addView( rangeGroup );
		dialog.setContentView( layout );

		// A fresh progress dialog is stored before the listener is built, so the export uses its
		// own instance.
		progressDialog = new ProgressDialogBuilder( this );
		// Both targets are passed for both formats, as relative "export/…" text for display and as
		// files in exportDir; the chosen format decides which one is written.
		dialog.setNeutralButton( okLabel, new ExportConfirmListener( this, rangeGroup, formatGroup,
				"export/" + name + ".fit", "export/" + name + ".gpx", new File( exportDir, name + ".fit" ),
				new File( exportDir, name + ".gpx" ), file, dialog ) );
		dialog.setNegativeButton( cancelLabel, new EmptyClickListener( this ) );
		dialog.displayDialog();
	}

	/**
	 * Upload dialog: box 1 the sTracks server, box 2 Strava (CheckBoxConfirmListener). With
	 * toServer false it asks for the Strava upload alone.
	 */
	void showUploadDialog( final File file, boolean toServer )
	{
		String name = file.getName().replace( ".trk", "" );
		// toServer false asks only for Strava: OK stores a fresh progress dialog and starts
		// StravaUploadHandler.
		if( !toServer )
		{
			AlertDialogFragment confirm = new AlertDialogFragment( this, "Strava Upload" );
			confirm.setMessage( name );
			confirm.setNeutralButton( okLabel, new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					progressDialog = new ProgressDialogBuilder( TrackListActivity.this );
					new StravaUploadHandler( TrackListActivity.this, file ).execute();
				}
			} );
			confirm.setNegativeButton( cancelLabel, new EmptyClickListener( this ) );
			confirm.displayDialog();
			return;
		}
		AlertDialogFragment dialog = new AlertDialogFragment( this, uploadLabel );
		View view = dialog.inflateContentView( R.layout.track_upload );
		( (TextView)view.findViewById( R.id.upload_title ) ).setText( name );
		CheckBox serverBox = (CheckBox)view.findViewById( R.id.upload_checkbox1 );
		CheckBox stravaBox = (CheckBox)view.findViewById( R.id.upload_checkbox2 );
		serverBox.setText( "sTracks Server" );
		stravaBox.setText( "Strava" );
		// Without a user name the sTracks box starts unchecked and cannot be changed.
		serverBox.setChecked( !userName.equals( "" ) );
		serverBox.setEnabled( !userName.equals( "" ) );
		dialog.setNeutralButton( okLabel, new CheckBoxConfirmListener( this, serverBox, file, stravaBox ) );
		dialog.setNegativeButton( cancelLabel, new EmptyClickListener( this ) );
		dialog.displayDialog();
	}

	/**
	 * Sends one track to the sTracks server, then offers the Strava upload when toStrava is set.
	 * With viaMainActivity the file goes back to the main activity (extra_track_list_upload).
	 */
	void uploadSingleTrack( final File file, final boolean toStrava, boolean viaMainActivity )
	{
		// viaMainActivity hands the file back and finishes, so no upload runs here.
		if( viaMainActivity )
		{
			returnResult( file, "extra_track_list_upload", 1 );
			return;
		}
		final ProgressDialogBuilder dialog = new ProgressDialogBuilder( this );
		// Stored in progressDialog too, so later code that dismisses the current progress dialog
		// reaches this one.
		progressDialog = dialog;
		dialog.setProgressStyle( 1 );
		dialog.setTitle( "sTracks Upload" );
		dialog.setMessage( file.getName().replace( ".trk", "" ) );
		dialog.setProgressFormat( "%d / %d" );
		dialog.setProgressDrawable( uploadIcon );
		// Not cancelable: only DialogDismissRunnable closes it, after the upload ends.
		dialog.setCancelable( false );
		dialog.displayDialog();
		new BackgroundTask()
		{
			public void doInBackground()
			{
				// ImportProgressHandler feeds this dialog in KB from the client's byte counts.
				trackClient.setListener( new ImportProgressHandler( dialog ) );
				// A failed connect and a refused putTracks both show the server's last reply; only
				// success is logged.
				if( trackClient.connect() != 0 )
					showMessage( "sTracks Upload", "" + trackClient.getLastReply() );
				else if( !trackClient.putTracks( new File[] { file } ) )
					showMessage( "sTracks Upload", "" + trackClient.getLastReply() );
				else
					log( "upload: " + file.getName() );
				// The dismissal is posted before the Strava dialog, so the Strava question opens
				// after the progress dialog has closed.
				uiHandler.post( new DialogDismissRunnable( TrackListActivity.this, dialog ) );
				if( toStrava )
				{
					uiHandler.post( new Runnable()
					{
						public void run()
						{
							showUploadDialog( file, false );
						}
					} );
				}
			}
		}.execute();
	}

	/**
	 * Download of one entry of the server or Strava list into Server/: the list dialog shows the
	 * status line, the progress dialog the bytes.
	 */
	void showDownloadDialog( String entry )
	{
		// The list dialog shows the entry and waits for the Download button; the progress dialog
		// is built here but shown by DownloadTask.
		AlertDialogFragment listDialog = new AlertDialogFragment( this, downloadLabel );
		listDialog.setRestoreBackground( false );
		TextView textView = listDialog.makeTextView();
		textView.setText( entry );
		textView.setPadding( 20, 10, 20, 10 );
		listDialog.setContentView( textView );
		ProgressDialogBuilder dialog = new ProgressDialogBuilder( this );
		dialog.setProgressStyle( 1 );
		dialog.setMessage( entry );
		dialog.setProgressFormat( "%d / %d" );
		dialog.setCancelable( false );
		// The task takes listSource now, so a list change before Download is pressed does not
		// switch the source.
		final DownloadTask task = new DownloadTask( this, dialog, listDialog, textView, entry, listSource );
		listDialog.setNeutralButton( downloadLabel, new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface d, int which )
			{
				task.execute();
			}
		} );
		listDialog.setNegativeButton( cancelLabel, new ActionConfirmListener( this, listDialog ) );
		listDialog.displayDialog();
	}

	/**
	 * Import of a GPX file as a .trk file in the folder; the dialog shows the points read.
	 */
	void importGpx( final File gpxFile )
	{
		final AlertDialogFragment dialog = new AlertDialogFragment( this, "GPX Import" );
		dialog.setRestoreBackground( false );
		View view = dialog.inflateContentView( R.layout.track_import );
		final TextView message = (TextView)view.findViewById( R.id.import_message );
		final ProgressBar bar = (ProgressBar)view.findViewById( R.id.import_progress );
		message.setText( gpxFile.getName() );
		// Points are counted on the UI thread before the dialog opens, to set the bar's maximum.
		final int points = countGpxPoints( gpxFile );
		bar.setMax( points );
		dialog.setNeutralButton( okLabel, new ActionConfirmListener( this, dialog ) );
		dialog.displayDialog();
		new BackgroundTask()
		{
			public void doInBackground()
			{
				// The .trk file is named from the GPX start time and written into the folder being
				// shown.
				String name = new ImportMessageListener( TrackListActivity.this, gpxFile ).readStartTime();
				final File trkFile = new File( currentFolder, name + ".trk" );
				GpxWriter2 writer = new GpxWriter2( trkFile );
				// Header, points, finish() and summarize() run in this order, and summarize reads
				// trkFile only after the writer has finished.
				writer.writeHeader( name, "sTracks", null );
				new GpxImportListener( TrackListActivity.this, gpxFile, bar, writer, points ).computeDescription();
				writer.finish();
				new TrackFileErrorListener( TrackListActivity.this, trkFile ).summarize();
				log( "import_gpx: " + trkFile.getName() );
				uiHandler.post( new Runnable()
				{
					public void run()
					{
						// The result line shows source and target, e.g. "ride.gpx  →
						// 2014-10-08-09-15.trk".
						message.setText( gpxFile.getName() + "  \u2192  " + trkFile.getName() );
					}
				} );
			}
		}.execute();
	}

	static int countGpxPoints( File file )
	{
		// Counts every "<trkpt" occurrence, including several on one line: "<trkpt a/><trkpt b/>"
		// gives 2. A read error keeps the count reached so far, 0 for an unreadable file.
		int count = 0;
		try
		{
			BufferedReader reader = new BufferedReader( new FileReader( file ) );
			String line;
			while( ( line = reader.readLine() ) != null )
			{
				// Searching again from i + 1 finds the next tag on the same line without counting
				// the same one twice.
				for( int i = line.indexOf( "<trkpt" ); i >= 0; i = line.indexOf( "<trkpt", i + 1 ) )
					count++;
			}
			reader.close();
		}
		catch( IOException e )
		{
		}
		return count;
	}

	/**
	 * Downloads one entry of the server list (get-trk / get-routes-trk) or the Strava list into
	 * Server/; ActionRunnable shows the progress dialog first and confirms at the end.
	 */
	class DownloadTask extends BackgroundTask
	{
		/**
		 * An inner class: besides outer it reaches uiHandler, serverDir, trackClient and stravaApi
		 * of the enclosing activity.
		 */
		final TrackListActivity outer;
		final ProgressDialogBuilder dialog;
		final AlertDialogFragment listDialog;
		final TextView textView;
		final String entry;
		final int source;

		DownloadTask( TrackListActivity outer, ProgressDialogBuilder dialog, AlertDialogFragment listDialog,
				TextView textView, String entry, int source )
		{
			this.outer = outer;
			this.dialog = dialog;
			this.listDialog = listDialog;
			this.textView = textView;
			this.entry = entry;
			this.source = source;
		}

		@Override
		public void doInBackground()
		{
			// ActionRunnable 0 is posted first and ActionRunnable 1 last, so the progress dialog
			// opens before the download and the end is confirmed after it.
			uiHandler.post( new ActionRunnable( this, 0 ) );
			boolean ok;
			File file;
			if( source == 1 )
			{
				// The first word of the row names the track; ".trk" is added when missing, so
				// "abc" is saved as Server/abc.trk.
				String name = entry.trim().split( " " )[ 0 ];
				file = new File( serverDir, name.endsWith( ".trk" ) ? name : name + ".trk" );
				uiHandler.post( new UiUpdateTask( this, "sTracks Server: " + name ) );
				trackClient.setListener( new DownloadProgressHandler( dialog ) );
				// A failed connect counts as a failed download; course lists fetch routes, track
				// lists fetch tracks.
				if( trackClient.connect() != 0 )
					ok = false;
				else if( courses )
					ok = trackClient.getRoutes( file, name );
				else
					ok = trackClient.getTracks( file, name );
				if( !ok )
					showMessage( downloadLabel, name + ": " + trackClient.getLastReply() );
			}
			else
			{
				// "2014-10-08 09:15 ..." gives 2014-10-08-09-15.trk
				String name = entry.length() >= 16 ? entry.substring( 0, 16 ).replace( ' ', '-' ).replace( ':', '-' )
						: stravaId( entry );
				// Entries shorter than 16 characters are named after their Strava id instead of a
				// date.
				file = new File( serverDir, name + ".trk" );
				uiHandler.post( new UiUpdateTask( this, "Strava: " + name ) );
				// Success is judged only by whether the file exists afterwards.
				stravaApi.downloadActivity( stravaId( entry ), file );
				ok = file.isFile();
				if( !ok )
					showMessage( downloadLabel, name + ": " + stravaApi.getError() );
			}
			// Success and failure are both logged, then the file name is shown in the list dialog.
			log( "download: " + file.getName() + ( ok ? " ok" : " failed" ) );
			uiHandler.post( new UiUpdateTask( this, file.getName() ) );
			uiHandler.post( new ActionRunnable( this, 1 ) );
		}
	}

	/**
	 * OK of "Delete on server": the delete runs in BackgroundCommandTask mode 0.
	 */
	static class TrackLookupHandler implements DialogInterface.OnClickListener
	{
		/**
		 * The name taken from the server row; the delete command reads it from this handler.
		 */
		final TrackListActivity activity;
		final String trackName;

		TrackLookupHandler( TrackListActivity activity, String trackName )
		{
			this.activity = activity;
			this.trackName = trackName;
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			// The button index is ignored; OK always starts the delete.
			new BackgroundCommandTask( this ).execute();
		}
	}

	/**
	 * Uploads a track to Strava and polls the upload status until Strava has processed it.
	 */
	static class StravaUploadHandler extends BackgroundTask
	{
		final TrackListActivity activity;
		final File file;

		StravaUploadHandler( TrackListActivity activity, File file )
		{
			this.activity = activity;
			this.file = file;
		}

		@Override
		public void doInBackground()
		{
			String name = file.getName().replace( ".trk", "" );
			// The progress dialog is opened through the UI thread with the title and track name.
			activity.uiHandler.post( new ShowProgressRunnable( this, "Strava Upload", name ) );
			// Strava takes GPX, so the track is exported first.
			File gpx = new File( activity.exportDir, name + ".gpx" );
			// The GPX copy goes to exportDir under the track name, replacing an older copy of the
			// same name.
			GpxWriter writer = new GpxWriter( gpx );
			writer.writeHeader( name );
			writer.writeSegmentStart();
			new GpxPointImporter( activity, file, null, writer, 0 ).parse();
			// The upload names the file type "gpx", the activity type "ride" and "sTracks" as a
			// further field.
			activity.stravaApi.upload( name, gpx, "gpx", "ride", "sTracks" );
			String response = activity.stravaApi.getResponse();
			// A null response means the upload request failed: the dialog is closed, the error
			// shown, and no status is polled.
			if( response == null )
			{
				activity.uiHandler.post( new DialogDismissRunnable( activity, activity.progressDialog ) );
				activity.showMessage( "Strava Upload", activity.stravaApi.getError() );
				return;
			}
			activity.uiHandler.post( new StravaStatusRunnable( this, 0 ) );
			// Without an upload id the loop below does not run and the first status is the final
			// one.
			String uploadId = jsonValue( response, "id" );
			String status = jsonValue( response, "status" );
			// Strava processes the file for a while; the status is asked every 2 s, at most 30 times.
			for( int i = 0; i < 30 && uploadId != null; i++ )
			{
				// The bar goes up 3 per round: round 0 shows 10, round 29 shows 97, and the end
				// sets 100.
				activity.uiHandler.post( new StatusTextUpdater( this, status, 10 + i * 3 ) );
				String activityId = jsonValue( response, "activity_id" );
				String error = jsonValue( response, "error" );
				// && binds before ||: the loop stops once activity_id or error has a value other
				// than JSON null, which jsonValue returns as the text "null".
				if( activityId != null && !activityId.equals( "null" ) || error != null && !error.equals( "null" ) )
					break;
				try
				{
					Thread.sleep( 2000 );
				}
				catch( InterruptedException e )
				{
				}
				// A failed status request ends polling and keeps the last known status.
				activity.stravaApi.getUpload( uploadId );
				if( activity.stravaApi.getResponse() == null )
					break;
				response = activity.stravaApi.getResponse();
				status = jsonValue( response, "status" );
			}
			activity.uiHandler.post( new StatusTextUpdater( this, status, 100 ) );
			activity.uiHandler.post( new StravaStatusRunnable( this, 1 ) );
			activity.log( "strava upload: " + name + ": " + status );
			try
			{
				// The final status stays on screen for 1.5 s before the dialog is dismissed.
				Thread.sleep( 1500 );
			}
			catch( InterruptedException e )
			{
			}
			activity.uiHandler.post( new DialogDismissRunnable( activity, activity.progressDialog ) );
		}

		/** The value of "key": in a flat JSON object, without quotes; null when absent. */
		static String jsonValue( String json, String key )
		{
			// Takes the first place where the quoted key occurs. In {"id": 42, "status": "ready",
			// "activity_id": null}, id gives "42", status "ready" and activity_id "null";
			// "activity_id" never matches the key id.
			int i = json.indexOf( "\"" + key + "\"" );
			if( i < 0 )
				return null;
			i = json.indexOf( ':', i ) + 1;
			while( i < json.length() && json.charAt( i ) == ' ' )
				i++;
			// A quoted value ends at the next quote; an unquoted one ends at ',', '}', ']' or a
			// space.
			if( i < json.length() && json.charAt( i ) == '"' )
				return json.substring( i + 1, json.indexOf( '"', i + 1 ) );
			int end = i;
			while( end < json.length() && ",}] ".indexOf( json.charAt( end ) ) < 0 )
				end++;
			return json.substring( i, end );
		}
	}

	/** Byte progress of a server upload on its dialog. */
	static class ImportProgressHandler extends ProgressListener
	{
		/**
		 * Progress arrives on the client's thread and is posted to the main looper before it
		 * reaches the dialog.
		 */
		final ProgressDialogBuilder dialog;
		Handler handler = new Handler( Looper.getMainLooper() );

		ImportProgressHandler( ProgressDialogBuilder dialog )
		{
			this.dialog = dialog;
		}

		@Override
		public void onProgress( int part, int length )
		{
			// Bytes become KB by integer division: 1500 bytes show as 1; mode 1 carries the
			// current count, mode 0 the total.
			handler.post( new ImportProgressRunnable( this, part / 1024, 1 ) );
		}

		@Override
		public void onTotal( int length )
		{
			handler.post( new ImportProgressRunnable( this, length / 1024, 0 ) );
		}
	}

	/** Byte progress of a server download on its dialog, in KB. */
	static class DownloadProgressHandler extends ProgressListener
	{
		final ProgressDialogBuilder dialog;
		int lastPercent = -1;
		Handler handler = new Handler( Looper.getMainLooper() );

		DownloadProgressHandler( ProgressDialogBuilder dialog )
		{
			this.dialog = dialog;
		}

		@Override
		public void onProgress( int part, int length )
		{
			// Same KB conversion and modes as ImportProgressHandler, but through
			// TrackProgressRunnable.
			handler.post( new TrackProgressRunnable( this, part / 1024, 1 ) );
		}

		@Override
		public void onTotal( int length )
		{
			handler.post( new TrackProgressRunnable( this, length / 1024, 0 ) );
		}
	}

	/** Gives ProgressTitleRunnable the activity whose progress dialog it titles. */
	static class ProgressTitleHandler
	{
		final TrackListActivity activity;

		ProgressTitleHandler( TrackListActivity activity )
		{
			this.activity = activity;
		}
	}

	/**
	 * Opens the edit dialog once the context menu has closed.
	 */
	static class EditTask extends BackgroundTask
	{
		final TrackListActivity outer;
		final String label;
		final File file;

		EditTask( TrackListActivity outer, String label, File file )
		{
			this.outer = outer;
			this.label = label;
			this.file = file;
		}

		@Override
		public void doInBackground()
		{
			try
			{
				// An interrupt just shortens the wait; the posting still happens.
				Thread.sleep( 200 );
			}
			catch( InterruptedException e )
			{
			}
			// The task itself goes along with the file, so the posted update can read outer and
			// label from it.
			outer.uiHandler.post( new UiUpdateTask( this, file ) );
		}
	}

	/**
	 * Opens the edit dialog titled for the labels once the context menu has closed.
	 */
	static class LabelEditTask extends BackgroundTask
	{
		/**
		 * Built like EditTask; onContextItemSelected passes labelsLabel as the label instead of
		 * editLabel.
		 */
		final TrackListActivity outer;
		final String label;
		final File file;

		LabelEditTask( TrackListActivity outer, String label, File file )
		{
			this.outer = outer;
			this.label = label;
			this.file = file;
		}

		@Override
		public void doInBackground()
		{
			try
			{
				Thread.sleep( 200 );
			}
			catch( InterruptedException e )
			{
			}
			outer.uiHandler.post( new UiUpdateTask( this, file ) );
		}
	}

	/** The background UiUpdateTask gives the title row. */
	static class HeaderStyler
	{
		/**
		 * One drawable instance, passed with both the title row and the status row to UiUpdateTask
		 * in onCreate.
		 */
		final Drawable background;

		HeaderStyler( Drawable background )
		{
			this.background = background;
		}
	}
}
