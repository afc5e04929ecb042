/*
 * Lists the entries of a waypoint directory and lets the user show, edit, upload, open or delete
 * them. onCreate reads the server, user, language and directory from the launching intent,
 * localizes the labels, configures a TracksClient uploader and wires up three buttons. refreshList
 * refills the shared file list on resume and after each button press; FileListAdapter draws the
 * rows, taking waypoint thumbnails from the sibling Fotos folder. Tapping a row opens its context
 * menu, whose items return a result to the caller, open the edit dialog, start an upload, launch a
 * viewer or confirm a delete. Background work touches the views by posting runnables to handler.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.format.DateFormatter;
import app.graphics.util.GraphicsUtils;
import dialogs.AlertDialogFragment;
import dialogs.ProgressDialogBuilder;
import http.ProgressListener;
import threading.BackgroundTask;
import net.TracksClient;
import srtm.Waypoint;

import com.cyratia.share.activity.FileViewerActivity;
import com.cyratia.stracks.R;
import com.cyratia.stracks.sTracksRoot;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WayPointListActivity extends FragmentActivity
{
	FragmentActivity host;
	/**
	 * Set to this in onCreate; the adapter's row views and the Geocoder are built from it.
	 */
	Context context;
	private ListView listView;
	Handler handler;
	/**
	 * Only "Deutsch" changes anything: onCreate then swaps in German labels. Any other value keeps
	 * the English defaults.
	 */
	String language = "English";
	String okLabel = "OK";
	String cancelLabel = "Cancel";
	String newLabel = "New";
	String openLabel = "Open";
	String deleteLabel = "Delete";
	String deleteWaypointLabel = "Delete Waypoint";
	String deletePhotoLabel = "Delete Foto";
	String deleteFileLabel = "Delete File";
	String deleteAllLabel = "Delete all waypoints";
	String editLabel = "Edit";
	String uploadLabel = "Upload";
	String downloadLabel = "Download";
	String waypointLabel = "Waypoint";
	String addressLabel = "Adress";
	/**
	 * Defaults to the first entry of sTracksRoot.mainServers and is replaced by extra_server_host;
	 * it is copied into uploader once, in onCreate.
	 */
	String serverHost = sTracksRoot.mainServers[ 0 ];
	int serverPort = 9667;
	String userName = "";
	String password = "";
	int timeout = 10000;
	/**
	 * The app version code times 0.001, for example 1234 gives 1.234. It is passed to the
	 * TracksClient constructor.
	 */
	float scale = 0;
	TextView statusView;
	TracksClient uploader;

	/**
	 * dir comes from extra_file_path and must be supplied, because onCreate calls
	 * dir.getParentFile(). tmpDir and photoDir are siblings of dir.
	 */
	protected File dir, tmpDir, photoDir, parentDir;
	/**
	 * The same list object is given to the adapter. refreshList clears and refills it in place, so
	 * reassigning this field would leave the adapter showing a stale list.
	 */
	protected ArrayList<File> files;
	protected FileListAdapter adapter;
	/**
	 * Copied into the static AlertDialogFragment.defaultStyle in onCreate, so it applies to every
	 * dialog created afterwards, not just this activity's.
	 */
	int dialogStyle = 2;
	
	static void logMessage( WayPointListActivity activity, String message )
	{
		Log.v( "sTracksLog", message );
	}

	/**
	 * Both helpers post to handler, so they may be called from a worker thread; the runnable then
	 * executes on the UI thread.
	 */
	static void postStatus( WayPointListActivity activity, String tag, String message )
	{
		activity.handler.post( new ContinueDialogRunnable( activity, tag, message ) );
	}
	
	static void postToast( WayPointListActivity activity, String message )
	{
		activity.handler.post( new ToastRunnable2( activity, message ) );
	}
	
	/**
	 * Formats with Locale.US so decimals always use a point, for example "%.6f" of 48.1 gives
	 * "48.100000", which Double.parseDouble can read back. On a bad format or argument it toasts
	 * the exception and returns "".
	 */
	private String formatSafely( String format, Object... args )
	{
		String result;
		try
		{
			result = String.format( Locale.US, format, args );
		}
		catch( Exception e )
		{
			postToast( this, e.toString() );
			result = "";
		}
		return result;
	}

	/**
	 * Only RESULT_OK with request code 9000 and non-null data is handled. It builds a waypoint
	 * from the returned extras, writes it into dir and opens it for editing. Missing coordinates
	 * default to 0 and a missing name to "".
	 */
	@Override protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if( resultCode != Activity.RESULT_OK )
			return;

		if( data == null )
			Log.v( "sTracksLog", "data = null" );
		else
		if( requestCode == 9000 )
		{
			double longitude = 0;
			if( data.hasExtra( "waypoint_longitude" ) )
			{
				longitude = data.getDoubleExtra( "waypoint_longitude", 0 );
			}
			double latitude = 0;
			if( data.hasExtra( "waypoint_latitude" ) )
			{
				latitude = data.getDoubleExtra( "waypoint_latitude", 0 );
			}
			double altitude = 0;
			if( data.hasExtra( "waypoint_altitude" ) )
			{
				altitude = data.getDoubleExtra( "waypoint_altitude", 0 );
			}
			String description = "";
			if( data.hasExtra( "waypoint_name" ) )
			{
				description = data.getStringExtra( "waypoint_name" );
			}
			if( data.hasExtra( "waypoint_selected" ) )
			{
				boolean selected = data.getBooleanExtra( "waypoint_selected", false );
			}
			
			Location location = new Location( "map" );
			location.setLatitude( latitude );
			location.setLongitude( longitude );
			// -9999 marks a missing altitude
			if( altitude != -9999.0 )
				location.setAltitude( (int)( altitude + 0.5 ) );
			
			// The waypoint name becomes the file name, so "Lake" is stored as dir/Lake.wpt.
			File dstFile = new File( dir, description + ".wpt" );
			GregorianCalendar calendar = new GregorianCalendar();
			Date date = calendar.getTime();
			String dateString = DateFormatter.formatDate( "yyyy-MM-dd", date );
			String timeString = DateFormatter.formatDate( "HH:mm:ss", date );
			// The waypoint is stamped with the current local date and time. It keeps the raw
			// altitude, including -9999 when none was given.
			final Waypoint wp = new Waypoint( description, dateString, timeString,
					longitude, latitude, altitude );
			wp.save( dstFile );
			// editWaypoint reads the file back from disk, so the save must come first.
			editWaypoint( dstFile );
		}	
	}
	
	/**
	 * Directories sort before files, then names compare ignoring case. For example, folder "z" and
	 * files "b.wpt" and "A.jpg" order as z, A.jpg, b.wpt.
	 */
	private class FileComparator implements Comparator< Object >
	{
		public int compare( Object left, Object right )
		{
			File fileLeft = (File)left;
			File fileRight = (File)right;
			
			if( fileLeft == fileRight )
				return 0;
				
			if( fileLeft.isDirectory() && fileRight.isFile() )
				return -1;
			
			if( fileLeft.isFile() && fileRight.isDirectory() )
				return +1;
				
			return ( fileLeft.getName().compareToIgnoreCase( fileRight.getName() ) );
		}
	}
	
	/**
	 * Rows are built in code. A recycled row is unpacked by child index (0 is the icon, 1 is the
	 * text), so the creation order below must stay in step with that.
	 */
	class FileListAdapter extends ArrayAdapter< File >
	{
		private List< File > items;

		public FileListAdapter( Context context, List< File > _items )
		{
			super( context, android.R.layout.simple_list_item_1, _items );
			items = _items;
		}

		public View getView( int position, View convertView, ViewGroup parent )
		{
			View result;
			LinearLayout layout;
			ImageView icon;
			TextView text;
			// Reusing convertView avoids building a new layout for every row as the list scrolls.
			if( convertView != null )
			{
				layout = (LinearLayout)convertView;
				icon = (ImageView)layout.getChildAt( 0 );
				text = (TextView)layout.getChildAt( 1 );
				result = convertView;
			}
			else
			{
				layout = new LinearLayout( context );
				layout.setPadding( 0, 5, 0, 5 );

				icon = new ImageView( context );
				icon.setScaleType( ImageView.ScaleType.CENTER_CROP );
				icon.setPadding( 5, 5, 5, 5 );

				text = new TextView( context );
				text.setSingleLine( true );
				text.setTextSize( 19 );
				text.setTextColor( Color.WHITE );
				text.setPadding( 20, 5, 5, 5 );

				// The icon is fixed at 75 by 75 pixels.
				layout.addView( icon, new LinearLayout.LayoutParams( 75, 75 ) );

				// Width 0 with weight 1 lets the text take all the width left after the icon.
				LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams
						( 0, LinearLayout.LayoutParams.WRAP_CONTENT );
				layout2.weight = 1;
				layout.addView( text, layout2 );
				result = layout;
			}
			File file = items.get( position );
			String fileName = file.getName();
			text.setText( fileName.replace( ".wpt", "" ) );
			// A reused row may still carry the grey of a photo or other file.
			text.setTextColor( Color.WHITE );
			
			if( file.isFile() )
			{
				if( fileName.endsWith( ".wpt" ) )
				{
					// The thumbnail is the photo with the same base name in photoDir: "Lake.wpt"
					// looks for Fotos/Lake.jpg. The photo is decoded at full size each time the
					// row is bound; without it the pin icon is shown.
					File photoFile = new File( photoDir, fileName.replace( ".wpt", ".jpg" ) );
					if( photoFile.isFile() )
					{
						Bitmap bitmap = BitmapFactory.decodeFile( photoFile.getPath() );
						icon.setImageBitmap( bitmap );
					}
					else
					{
						icon.setImageResource( R.drawable.mappin_16 );
					}
				}
				else
				if( fileName.endsWith( ".jpg" ) )
				{
					// Photos and other files get grey text. A photo shows itself as its icon; any
					// other file shows the app icon.
					text.setTextColor( Color.rgb( 140, 140, 140 ) );
					Bitmap bitmap = BitmapFactory.decodeFile( file.getPath() );
					icon.setImageBitmap( bitmap );
				}
				else
				{
					text.setTextColor( Color.rgb( 140, 140, 140 ) );
					icon.setImageResource( R.drawable.app_icon );
				}
			}
			else
			{
				// Anything that is not a regular file, such as a folder, gets the folder icon.
				icon.setImageResource( R.drawable.map_folder );
			}
			return result;
		}
	}

	/**
	 * Rebuilds the shared list from dir on the UI thread (from onResume and button touches),
	 * because notifyDataSetChanged must run there.
	 */
	protected void refreshList()
	{
		files.clear();
		File[] src_files = dir.listFiles();
		// listFiles returns null when dir is missing or unreadable; the list then stays empty.
		// Hidden entries are skipped.
		if( src_files != null )
			{
			for( File nextFile: src_files )
			{
				// skip hidden files
				if( !nextFile.isHidden() )
				{
					files.add( nextFile );
				}
			}
			Collections.sort( files, new FileComparator() );
		}
		// The count covers every listed entry, not only .wpt files. The label is pluralized unless
		// the count is 1: 1 gives " 1  Waypoint", while 0 or 3 give " 0  Waypoints" and " 3
		// Waypoints".
		String waypoints = formatSafely( " %d  Waypoint", files.size() );
		if( files.size() != 1 )
		{
			waypoints = waypoints + "s";
		}
		// The label text is handed to a BorderSeekListener posted to handler.
		handler.post( new BorderSeekListener( this, waypoints ) );
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Item ids double as sort order. A .jpg gets 4 (open) and 3 (delete). A .wpt gets 0
	 * (position), 1 (edit), 3 (delete), and 2 (upload) only when a user name was supplied. Other
	 * entries get just the header.
	 */
	@Override public void onCreateContextMenu( ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		File file = (File)listView.getItemAtPosition( info.position );
		String fileName = file.getName();
		menu.setHeaderTitle( fileName.replace( ".wpt", "" ) );
		if( fileName.endsWith( ".jpg" ) )
		{
			menu.add( 0, 4, 4, openLabel );
			menu.add( 0, 3, 3, deleteLabel );
		}
		else
		if( fileName.endsWith( ".wpt" ) )
		{
			menu.add( 0, 0, 0, "Position" );
			menu.add( 0, 1, 1, editLabel );
			if( !userName.equals( "" ) )
				menu.add( 0, 2, 2, uploadLabel );
			menu.add( 0, 3, 3, deleteLabel );
		}
	}
	
	/**
	 * Dispatches on the ids set in onCreateContextMenu. Directories are ignored, and the method
	 * returns true on every path.
	 */
	@Override public boolean onContextItemSelected( MenuItem item )
	{
		boolean result = true;
		int id = item.getItemId();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		File file = (File)listView.getItemAtPosition( info.position );
		if( file.isDirectory() )
		{
			result = true;
		}
		else
		switch( id )
		{
			// Hands the file path back with extra_show_waypoint set to 1 and closes, so the caller
			// can show the waypoint.
			case 0:
			{
				Intent intent = new Intent();
				intent.putExtra( "extra_file_path", file.getPath() );
				if( id == 0 )
				{
					intent.putExtra( "extra_show_waypoint", 1 );
				}
				setResult( Activity.RESULT_OK, intent );
				finish();
				break;
			}
			case 1:
				// edit way point (name, description, time, position, ...)
				editWaypoint( file );
				break;
			
			// Builds a confirmation dialog whose title and message depend on the extension. The
			// message shows the name without .wpt or .jpg.
			case 3: 
			{
				AlertDialogFragment deleteDialog  = new AlertDialogFragment( this );
				String fileName = file.getName();

				LinearLayout linearLayout = new LinearLayout( this );
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
						( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
				params.leftMargin = 15;
				params.topMargin = -5;
				params.bottomMargin = 10;
				// The "delete on server" box is created hidden and unchecked. Only the .wpt dialog
				// includes it, through setContentView, yet it is always passed to the OK listener.
				final CheckBox box = deleteDialog.makeCheckBox();
				box.setText( "  delete on server" );
				box.setChecked( false );
				box.setVisibility( View.GONE );
				linearLayout.addView( box, params );

				if( fileName.endsWith( ".wpt" ) )
				{
					deleteDialog.setTitle( deleteWaypointLabel );
					deleteDialog.setMessage( fileName.replace( ".wpt", "" ) );
					deleteDialog.setContentView( linearLayout );
				}
				else
				if( fileName.endsWith( ".jpg" ) )
				{
					deleteDialog.setTitle( deletePhotoLabel );
					deleteDialog.setMessage( fileName.replace( ".jpg", "" ) );
				}
				else
				{
					deleteDialog.setTitle( deleteFileLabel );
					deleteDialog.setMessage( fileName );		
				}
				final File argFile = file;
				// OK hands the file, the dialog, the box and the name to DialogCancelListener;
				// Cancel only dismisses.
				deleteDialog.setNeutralButton( okLabel, new DialogCancelListener( this, argFile, deleteDialog, box, fileName ) );
				deleteDialog.setNegativeButton( cancelLabel, new DismissDialogListener( this, deleteDialog ) );
				
				deleteDialog.displayDialog();
				break;
			}
			// The menu offers id 4 only for .jpg files. The other branches map further extensions
			// to MIME types.
			case 4:
			{
				String fileName = file.getPath();
				Intent intent = new Intent();
				intent.setAction( android.content.Intent.ACTION_VIEW );
				// Other apps get the file as a content URI of the app's FileProvider, with read access.
				Uri uri = FileProvider.getUriForFile( this, getPackageName(), file );
				intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

				// getUriForFile uses the package name as the authority, so it only works if a
				// FileProvider with that authority is declared for the app.
				if( fileName.endsWith( ".html" ) ||	fileName.endsWith( ".htm" ) )
				{
					intent.setDataAndType( uri, "text/html" );
				}
				else
				if( fileName.endsWith( ".pdf" ) )
				{
					intent.setDataAndType( uri, "application/pdf" );
				}
				else
				if( fileName.endsWith( ".jpg" ) || fileName.endsWith( ".jpeg" ) )
				{
					intent.setDataAndType( uri, "image/jpg" );
				}
				else
				if( fileName.endsWith( ".png" ) )
				{
					intent.setDataAndType( uri, "image/png" );
				}
				else
				if( fileName.endsWith( ".mp3" ) )
				{
					intent.setDataAndType( uri, "audio/mpeg" );
				}
				else
				{
					// Unknown types go to the in-app FileViewerActivity instead. This replaces the
					// intent, so the content URI and its read grant are dropped.
					Bundle extras = new Bundle();
					extras.putString( "file_name", fileName );
					extras.putInt( "update_interval", 0 );
					intent = new Intent( this, FileViewerActivity.class );
					intent.putExtras( extras );
				}
				startActivity( intent );
				break;
			}
			// Uploads the one file through FileUploadTask, using a non-cancelable progress dialog
			// titled with the waypoint name.
			case 2:
			{
				File[] files = new File[ 1 ];
				files[ 0 ] = file;
				String nfiles = formatSafely( "%d Waypoints", files.length );
				final WayPointListActivity outer = this;
				String title = files[ 0 ].getName().replace( ".wpt", "" );
				ProgressDialogBuilder progressDialog = new ProgressDialogBuilder( this );
				progressDialog.setProgressStyle( 1 );
				progressDialog.setMessage( title );
				progressDialog.setCancelable( false );
				new FileUploadTask( this, outer, "Upload Waypoint", title, files, progressDialog ).execute();
				break;
			}
			default: 
				break;
		}
		return result;
	}
	
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	/**
	 * Theme and window feature are set before setContentView; requestWindowFeature fails if called
	 * after content has been added.
	 */
	@Override protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setTheme( android.R.style.Theme_Holo_Light );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		setContentView( R.layout.waypoint_list_view );
		
		// For example, a version code of 1234 gives a scale of 1.234.
		scale = GraphicsUtils.getAppVersionCode( this ) * 0.001F;

		host = this;
		context = this;
	
		listView = (ListView)( findViewById( R.id.file_view ) );
		handler = new Handler();

		statusView = (TextView)( findViewById( R.id.status_view ) );
		int colors[] = new int[ 3 ];
		// Gradient from 0xFF555555 through black to 0xFF666666, top to bottom, with a 1-pixel
		// black border.
		colors[ 0 ] = ( 0xff << 24 ) | ( 0x55 << 16 ) | ( 0x55 << 8 ) | ( 0x55 << 0 );
		colors[ 1 ] = 0xff000000;
		colors[ 2 ] = ( 0xff << 24 ) | ( 0x66 << 16 ) | ( 0x66 << 8 ) | ( 0x66 << 0 );

		GradientDrawable gd = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, colors );
		gd.setStroke( 1, 0xff000000 );
		statusView.setBackground( gd );

		final TextView newButton = (TextView)( findViewById( R.id.new_button ) );
		final TextView downloadButton = (TextView)( findViewById( R.id.get_files_button ) );
		final TextView deleteAllButton = (TextView)( findViewById( R.id.delete_all_button ) );	
		
		// One listener serves all three buttons. It acts only on ACTION_DOWN and returns true for
		// every event, so the buttons fire on press rather than on release.
		View.OnTouchListener buttonListener = new View.OnTouchListener()
		{
			public boolean onTouch( final View view, MotionEvent event )
			{
				TextView button = (TextView)view;
				int color2 = Color.rgb( 32, 32, 128 );
				int action = event.getAction();
				if( action == MotionEvent.ACTION_DOWN )
				{
					button.setTextColor( 0xffffffff );
					button.setBackgroundColor( color2 );
					
					// A FontSelectListener is started with this listener and the pressed button
					// each time a button goes down.
					FontSelectListener listener = new FontSelectListener( this, button );
					listener.start();

					int id = button.getId();
					switch( id )
					{
						// Download runs ReceiveWaypointsTask, titled with the user name. This
						// button is hidden when no user name was given.
						case R.id.get_files_button:
						{
							String title = "sTracks (" + userName + ")";
							new ReceiveWaypointsTask( WayPointListActivity.this, WayPointListActivity.this,
									title, "Download Waypoints" ).execute();
							break;
						}
						// New does not create the file here. It returns extra_new_waypoint set to
						// 1 and closes, leaving creation to the caller.
						case R.id.new_button:
						{
							Intent intent = new Intent();
							intent.putExtra( "extra_new_waypoint", 1 );
							setResult( Activity.RESULT_OK, intent );
							finish();
							break;
						}
						// Delete-all only opens a confirmation. OK passes dir to
						// DeleteAllConfirmListener; Cancel goes to WayPointListClickListener.
						case R.id.delete_all_button: 
						{
							// confirm
							File waypointDir = dir;
							AlertDialogFragment confirmDialog = new AlertDialogFragment( WayPointListActivity.this );
							confirmDialog.setTitle( deleteLabel );
							confirmDialog.setMessage( deleteAllLabel );
							confirmDialog.setNeutralButton( okLabel,
									new DeleteAllConfirmListener( WayPointListActivity.this, waypointDir ) );
							confirmDialog.setNegativeButton( cancelLabel,
									new WayPointListClickListener( WayPointListActivity.this ) );
							confirmDialog.displayDialog();
							break;
						}
						default:
							break;
					}
					// This runs right after the dispatch, before any dialog is answered or
					// download finishes, so those results appear only on a later refresh such as
					// onResume.
					refreshList();
				}
				return true;
			}
		};

		newButton.setOnTouchListener( buttonListener );
		downloadButton.setOnTouchListener( buttonListener );
		deleteAllButton.setOnTouchListener( buttonListener );

		files = new ArrayList< File >();
		adapter = new FileListAdapter( this, files );
		listView.setAdapter( adapter );

		registerForContextMenu( listView );

		// A short tap opens the same context menu as a long press.
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		{ 
			public void onItemClick( AdapterView< ? > adapterView, View view, int position, long id ) 
			{
				listView.showContextMenuForChild( view );
			}
		} );

		// Each setting changes only if its extra is present; otherwise the field default stays.
		Intent intent = getIntent();
		if( intent.hasExtra( "extra_server_host" ) )
		{
			serverHost = intent.getStringExtra( "extra_server_host" );
		}
		if( intent.hasExtra( "extra_server_port" ) )
		{
			serverPort = intent.getIntExtra( "extra_server_port", 0 );
		}
		if( intent.hasExtra( "extra_user_name" ) )
		{
			userName = intent.getStringExtra( "extra_user_name" );
		}
		if( intent.hasExtra( "extra_password" ) )
		{
			password = intent.getStringExtra( "extra_password" );
		}
		if( intent.hasExtra( "extra_language" ) )
		{
			language = intent.getStringExtra( "extra_language" );
		}
		if( intent.hasExtra( "extra_file_path" ) )
		{
			dir = new File( intent.getStringExtra( "extra_file_path" ) );
		}
		if( intent.hasExtra( "extra_dialog_style" ) )
		{
			dialogStyle = intent.getIntExtra( "extra_dialog_style", 0 );
		}
		// This is a static field, so the style also applies to dialogs opened later by other code.
		AlertDialogFragment.defaultStyle = dialogStyle;
		
		// Only these labels are translated; okLabel, waypointLabel and addressLabel stay English.
		if( language.equals( "Deutsch" ) )
		{
			cancelLabel = "Abbrechen";
			newLabel = "Neu";
			openLabel = "Open";
			deleteLabel = "L\u00f6schen";
			deleteWaypointLabel = "Waypoint l\u00f6schen";
			deletePhotoLabel = "Foto l\u00f6schen";
			deleteFileLabel = "Datei l\u00f6schen";
			deleteAllLabel = "Alle Waypoints l\u00f6schen";
			editLabel = "Bearbeiten";
			uploadLabel = "Hochladen";
			downloadLabel = "Download";
		}
		newButton.setText( newLabel );
		downloadButton.setText( downloadLabel );
		deleteAllButton.setText( deleteLabel );
		
		// don't show downloadButton if not logged in
		if( userName.equals( "" ) )
		{
			downloadButton.setVisibility( View.GONE );
		}

		// For dir /x/Waypoints this gives /x/tmp and /x/Fotos.
		parentDir = dir.getParentFile();
		tmpDir = new File( parentDir, "tmp" );
		photoDir = new File( parentDir, "Fotos" );
	
		// The uploader is configured once here, so a later change to the host or credential fields
		// does not reach it.
		uploader = new TracksClient( this, null, scale );
		uploader.setHost( serverHost );
		uploader.setPort( serverPort );
		uploader.setUsername( userName );
		uploader.setPassword( password );
		uploader.setTimeout( timeout );
	}

	/**
	 * The progress dialog is shown by posting to handler, so this method can run on a worker
	 * thread. The listener is set before connecting so progress reaches the dialog.
	 */
	public void sendWaypointFiles( File[] files, final ProgressDialogBuilder dialog )
	{
		Log.v( "sTracksLog", "send_wp_files: format" );
		
		handler.post( new Runnable()
		{
			public void run()
			{
				dialog.displayDialog();
			}
		} );

		ProgressListener listener = new WaypointProgressHandler( dialog );
		
		uploader.setListener( listener );
		// Any nonzero code from connect stops here after logging the server's last reply; nothing
		// is sent.
		int rc = uploader.connect();
		if( rc != 0 )
		{
			Log.v( "sTracksLog", uploader.getLastReply() );
			return;
		}	
		uploader.putWaypoints( files ); 
	}

	/**
	 * Turns upload byte counts into steps of ten bytes on the dialog, posted to the UI thread.
	 */
	class WaypointProgressHandler extends ProgressListener
	{
			final ProgressDialogBuilder dialog;
			/**
			 * Remembers the last step posted, so runs of callbacks within the same ten bytes post
			 * nothing.
			 */
			int lastStep = 0;

			WaypointProgressHandler( ProgressDialogBuilder dialog )
			{
				this.dialog = dialog;
			}

			public void onProgress( int soFar, int total )
			{
				// For example, soFar 1234 gives step 123. A second call with 1238 posts nothing,
				// and 1240 posts step 124.
				int step = soFar / 10;
				if( step != lastStep )
				{
					WayPointListActivity.this.handler.post( new WaypointProgressRunnable( this, step, 1 ) );
					lastStep = step;
				}
			}
			public void onTotal( int total )
			{
				// The total uses the same ten-byte unit as the steps: 5000 bytes gives 500. It is
				// posted with flag 0, whereas progress posts use flag 1.
				int totalBytesInEK = total / 10; 
				logMessage( WayPointListActivity.this, "total bytes: " + total );
				WayPointListActivity.this.handler.post( new WaypointProgressRunnable( this, totalBytesInEK, 0 ) );
			}
	}


	/**
	 * Opens an inline dialog prefilled from the waypoint file. OK rewrites that same file, then
	 * the address is filled in by a background lookup.
	 */
	public void editWaypoint( final File file )
	{
		Waypoint waypoint = new Waypoint();
		waypoint.read( file );
		final String description = waypoint.getDescription();
		Location location = waypoint.getLocation();
		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();
		final double altitude = location.getAltitude();

		String title = waypointLabel;
		// The waypoint named "Home" gets its own title, and its name field is hidden. The hidden
		// field still holds "Home", so saving keeps the name.
		if( description.equals( "Home" ) )
		{
			title = "Home Position";
		}
		final AlertDialogFragment dialog = new AlertDialogFragment( this, title );

        dialog.setRestoreBackground( false );
		View contentView = dialog.inflateContentView( R.layout.edit_waypoint );

		ImageView imageView = (ImageView)contentView.findViewById( R.id.imageView );
		imageView.setImageResource( R.drawable.mappin_16 );
		
		TextView addressTextView = (TextView)contentView.findViewById( R.id.addressTextView );
		addressTextView.setText( addressLabel );
		final TextView extraInfoView = (TextView)contentView.findViewById( R.id.extraInfoView );

		TextView nameTextView = (TextView)contentView.findViewById( R.id.nameTextView );
		nameTextView.setText( "Name" );
		final EditText nameView = (EditText)contentView.findViewById( R.id.nameEditText );
		nameView.setText( description );
		nameView.setSelection( description.length() );
		nameView.requestFocus();
		if( description.equals( "Home" ) )
		{
			nameTextView.setVisibility( View.GONE );
			nameView.setVisibility( View.GONE );
		}
		
		TextView latitudeTextView = (TextView)contentView.findViewById( R.id.latitudeTextView );
		latitudeTextView.setText("Latitude");
		final EditText latitudeView = (EditText)contentView.findViewById( R.id.latitudeEditText );
		// Coordinates show six decimals and the altitude two, in US format, so the OK handler can
		// parse the text back unchanged.
		latitudeView.setText( formatSafely( "%.6f", latitude ) );

		TextView longitudeTextView = (TextView)contentView.findViewById( R.id.longitudeTextView );
		longitudeTextView.setText("Longitude");
		final EditText longitudeView = (EditText)contentView.findViewById( R.id.longitudeEditText );
		longitudeView.setText( formatSafely( "%.6f", longitude ) );
		
		TextView altitudeTextView = (TextView)contentView.findViewById( R.id.altitudeTextView );
		altitudeTextView.setText( "Altitude" );
		final EditText altitudeView = (EditText)contentView.findViewById( R.id.altitudeEditText );
		altitudeView.setText( formatSafely( "%.2f", altitude ) );
		
		DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialogInterface, int which )
			{
				String newName = nameView.getText().toString();
				String longitudeString = longitudeView.getText().toString();
				// A non-numeric entry is reported with a toast and nothing is saved.
				double newLongitude, newLatitude, newAltitude;
				try
				{
					newLongitude = Double.parseDouble( longitudeString );
					String latitudeString = latitudeView.getText().toString();
					newLatitude = Double.parseDouble( latitudeString );
					String altitudeString = altitudeView.getText().toString();
					// The altitude is parsed as a float and widened, so it keeps only float
					// precision.
					newAltitude = Float.parseFloat( altitudeString );
				}
				catch( NumberFormatException e )
				{
					postToast( WayPointListActivity.this, e.toString() );
					return;
				}
				// save new waypoint
				if( newAltitude <= 0 )
				{
					postToast( WayPointListActivity.this, "Bitte eine H\u00f6he angeben." );
					return;
				}
				// A zero or negative altitude has already been refused with a toast. The saved
				// waypoint gets the current date and time in place of its old ones.
				GregorianCalendar calendar = new GregorianCalendar();
				Date date = calendar.getTime();
				String dateString = DateFormatter.formatDate( "yyyy-MM-dd", date );
				String timeString = DateFormatter.formatDate( "HH:mm:ss", date );
				final Waypoint wp = new Waypoint( newName, dateString, timeString,
						newLongitude, newLatitude, newAltitude );
				String message = "write: " + file.getName();
				postToast( WayPointListActivity.this, message );
				// The file path does not change, so renaming changes the stored name but not the
				// file name.
				wp.save( file );                                                            
				dialog.dismiss();
			}
		};

		dialog.setNeutralButton( "OK", buttonListener );
		dialog.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialogInterface, int which )
			{
				dialog.dismiss();
			}
		} );
		dialog.displayInline();
		
		// The address field starts empty and stays empty if the lookup finds nothing or fails.
		extraInfoView.setText( "" );
		
		// look up the address in the background
		
		new AddressLookupTask( extraInfoView, latitude, longitude ).execute();
	}

	/**
	 * Looks up the address of a point in the background and shows it in textView.
	 */
	class AddressLookupTask extends BackgroundTask
	{
			final TextView textView;
			final double latitude;
			final double longitude;

			AddressLookupTask( TextView textView, double latitude, double longitude )
			{
				this.textView = textView;
				this.latitude = latitude;
				this.longitude = longitude;
			}

			public void doInBackground()
			{
				// Uses the activity's context and handler, so results are posted back to the UI
				// thread.
				Geocoder geocoder = new Geocoder( context );
				try
				{

					// Asks for at most one address. An empty result leaves the text unchanged, and
					// any exception is printed and ignored.
					List< Address > addresses = geocoder.getFromLocation( latitude, longitude, 1 );
					if( addresses.size() > 0 ) 
					{         
						Address address = addresses.get( 0 ); 
						handler.post( new UiUpdateTask( this, address ) ); 
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}        
	}
	/**
	 * The list is rebuilt each time the activity comes to the foreground, for example after a
	 * viewer or the edit result returns.
	 */
	@Override
	protected void onResume()
	{
		refreshList();
		super.onResume();
	}	

}
