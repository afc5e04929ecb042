/*
 * Browses the file system from a start directory and lets the calling screen pick a file. onCreate
 * reads the intent extras (start path, extensions, hidden-file flag, external card path), decides
 * development mode, and builds a path bar, a file list and New, Home and Exit buttons. onResume
 * calls refresh, which reloads currentDir into the shared files list that FileListAdapter draws.
 * Item clicks, Home and Back change directory through navigateTo, which records each visit in
 * history. Tapping a file that matches an extension returns its path with RESULT_OK, other files
 * open in FileViewerActivity, and a long press opens a file menu.
 */
package com.cyratia.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import dialogs.AlertDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class FileExplorerActivity extends FragmentActivity {

	/**
	 * Gives every toolbar button the same colours and text size and hands its touches to
	 * ButtonTouchListener together with this activity; each anonymous subclass in onCreate
	 * supplies its action in perform().
	 */
	abstract class ActionButton extends Button {
		final FileExplorerActivity activity = FileExplorerActivity.this;
		ActionButton( Context context, String title ) {
			super( context );
			super.setBackgroundColor( backgroundColor );
			super.setTextColor( foregroundColor );
			super.setText( title );
			super.setTextSize( 19 );
			super.setOnTouchListener( new ButtonTouchListener( this, FileExplorerActivity.this ) );
		}
		public abstract void perform();
	}

	ListView listView;
	TextView pathView;
	ArrayList<File> files;
	FileListAdapter adapter;
	String[] extensions;
	boolean showHidden = false;
	File currentDir;
	File homeDir;
	File rootDir;
	boolean isDevelopment = false;
	// Delete and Rename are allowed only in development mode, and deletion always under /maps/.
	boolean writeAccess = false;
	/**
	 * Integer display scale used to size padding, icons and buttons; computed in onCreate.
	 */
	int density = 1;
	// dark dialog style
	int viewMode = 2;
	int backgroundColor = 0xFF505050;
	int foregroundColor = 0xFFFFFFFF;
	
	Handler handler;

    /**
     * Each directory shown is pushed here, first by onCreate and then by every navigateTo call.
     */
    Stack<File> history;

    File externalStorage;
	File sdCardDir;
	String sdCardPath;
	String packageName;
	String fileProviderAuthority;

	/**
	 * Directories sort before files, and inside each group names compare ignoring case. A folder
	 * named b comes before a file named A.txt, while a.txt comes before B.txt.
	 */
	private class FileComparator implements Comparator {
		public int compare( Object lhsObject, Object rhsObject ) {
			File lhs = (File)lhsObject;
			File rhs = (File)rhsObject;
			if ( lhs == rhs )
				return 0;
			if ( lhs.isDirectory() && rhs.isFile() )
				return -1;
			if ( lhs.isFile() && rhs.isDirectory() )
				return 1;
			
			return lhs.getName().compareToIgnoreCase( rhs.getName() );
		}
	}
	
	/**
	 * Directories are always selectable. A file is selectable only when its name ends with one of
	 * the extensions, so with an empty extensions array no file can be picked and taps open it in
	 * the viewer instead.
	 */
	boolean isSelectable( File file ) {
		boolean sel = true;

		if ( !file.isDirectory() ) {
			String name = file.getName();
			sel = false;
			for ( String ext : extensions )
				if ( name.endsWith( ext ) )
					sel = true;
		}

		return sel;
	}

	/**
	 * Rows are a horizontal LinearLayout holding an icon at child 0 and a label at child 1. A
	 * recycled convertView is assumed to have been built by this same method in that layout.
	 */
	private class FileListAdapter extends ArrayAdapter<File> {
		private final Context context;
		private final List<File> items;

		public FileListAdapter( Context context, List<File> items ) {
			super( context, android.R.layout.simple_list_item_1, items );
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			View v;
			ImageView icon;
			TextView label;

			File file = items.get(position);
			String text = file.getName();
			boolean isFile = file.isFile();

			if ( convertView != null ) {
				v = convertView;
				icon = (ImageView)((LinearLayout)v).getChildAt( 0 );
				label = (TextView)((LinearLayout)v).getChildAt( 1 );
			}
			else {
				// Sizes scale with density: at density 3 the border is 15 px and the square icon
				// 135 px.
				int border = 5 * density;
				v = new LinearLayout( context );
				icon  = new ImageView( context );
				icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				icon.setPadding( border, border, border, border );
				label = new TextView( context );
				label.setSingleLine( true );
				label.setTextSize( 18.0f );
				label.setTextColor( 0xFFFFFFFF );
				label.setGravity( Gravity.CENTER_VERTICAL );
				label.setPadding( border * 2, 0, 0, 0 );
				((LinearLayout)v).addView( icon, new LinearLayout.LayoutParams( border*9, border*9 ) );
				((LinearLayout)v).addView( label, new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT ) );
				((LinearLayout.LayoutParams)label.getLayoutParams()).weight = 1.0f;
				((LinearLayout.LayoutParams)label.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			}
			
			label.setText( text );

			if ( isFile ) {
				// The base class returns -1, so no icon is set unless a subclass overrides the
				// hook with a positive resource id.
				int resId = getFileIconRes();
				if ( resId > 0 )
					icon.setImageResource( resId );
				// files that cannot be selected are shown grey
				if ( extensions.length == 0 || isSelectable( file ) )
					label.setTextColor( 0xFFFFFFFF );
				else
					label.setTextColor( 0xFF777777 );
			}	
			else {
				int resId = getFolderIconRes();
				if ( resId > 0 )
					icon.setImageResource( resId );
				// Folders always get a pale yellow label, whatever the extensions.
				label.setTextColor( 0xFFFFFFB0 );
			}
			
			return v;
		}
	}

	/**
	 * A null directory, as getParentFile returns at the file-system root, is ignored. Otherwise
	 * the directory becomes current, is pushed on history and the list is reloaded.
	 */
	void navigateTo( File dir ) {
		if ( dir == null )
			return;
		currentDir = dir;
		history.push( currentDir );
		refresh();
	}
	
	@Override
	public void onBackPressed() {
		// Paths are compared as strings. Back closes the screen only at homeDir and otherwise
		// climbs one level, so in development mode it can go one level above rootDir.
		if ( currentDir.getPath().equals( homeDir.getPath() ) ) 
        	finish();
        else    
        	navigateTo( currentDir.getParentFile() );
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // dark dialog style
        AlertDialogFragment.defaultStyle = 2;
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // densityDpi divided by 160 and rounded half up: 320 dpi gives 2, 400 dpi gives 3 and 480
        // dpi gives 3.
        density = (int) ( metrics.densityDpi / 160.0f + 0.5f );

	    handler = new Handler();

	    externalStorage = Environment.getExternalStorageDirectory();
		sdCardDir = null;
		// look for an external files dir on another volume than the primary storage
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
			try {
				// Each entry is an app files directory on one storage volume; cutting the path at
				// /Android leaves that volume's root. A root whose canonical path differs from
				// primary storage marks a secondary volume, and the last such entry wins. Any
				// exception, such as a null entry for an unavailable volume, ends the scan and
				// keeps whatever was found so far.
				File[] extDirs = this.getExternalFilesDirs( null );
				for ( int i=0; i < extDirs.length; ++i ) {
					String path = extDirs[i].getPath();
					int ext = path.indexOf( "/Android" );
					if ( ext != -1 ) {
						File f = new File( path.substring( 0, ext ) );
						if ( !f.getCanonicalPath().equals( externalStorage.getCanonicalPath() ) ) {
							sdCardDir = extDirs[i];
							sdCardPath = sdCardDir.getPath();
						}
					}
				}
			}
			catch( Exception e ){

			}
		}

		rootDir = new File( "/" );
		extensions = new String[] {};

		Intent intent = getIntent();
		// An explicit sd_external_path extra replaces whatever the scan found.
		if ( intent.hasExtra( "sd_external_path" ) ) {
			sdCardPath = intent.getStringExtra( "sd_external_path" );
			sdCardDir = new File( sdCardPath );
		}
		// Without file_path the browser starts at the file-system root.
		if ( intent.hasExtra( "file_path" ) )
			rootDir = new File( intent.getStringExtra( "file_path" ) );
		packageName = getPackageName();
		fileProviderAuthority = packageName;
		// Development mode is on when the package name ends in devel or a developer.flag file
		// exists in rootDir; write access follows it.
		isDevelopment = packageName.endsWith( "devel" );
        if ( new File( rootDir, "developer.flag" ).exists() )
            isDevelopment = true;
        writeAccess = isDevelopment;
        
        
        homeDir = rootDir;
        // In development mode home is the parent of rootDir, so rootDir /a/b gives home /a; at the
        // root itself home stays rootDir.
        if ( isDevelopment && homeDir.getParentFile() != null )
        	homeDir = rootDir.getParentFile();
        
        history = new Stack<File>();
        currentDir = rootDir;
        history.push( currentDir );

        if ( intent.hasExtra( "show_hidden_files" ) )
        	showHidden = intent.getBooleanExtra( "show_hidden_files", false );
        // When given, the extensions list must hold at least one entry, since the first one is
        // logged.
        if ( intent.hasExtra( "file_extensions" ) ) {
			ArrayList<String> exts = intent.getStringArrayListExtra( "file_extensions" );
			extensions = exts.toArray( new String[exts.size()] );
        	Log.v( "FileExplorer", "extensions n = " + extensions.length );
        	Log.v( "FileExplorer", "ext = " + extensions[0] );
        }

        if ( intent.hasExtra( "xhost_name" ) )
        	intent.getStringExtra( "xhost_name" );

		LinearLayout rootLayout = new LinearLayout( this );
		rootLayout.setOrientation( LinearLayout.VERTICAL );

		pathView = new TextView( this );
		pathView.setTextSize( 19 );
		pathView.setTextColor( foregroundColor );
		pathView.setBackgroundColor( backgroundColor );
		pathView.setPadding( 4 * density, 8 * density, 4 * density, 8 * density );
		pathView.setGravity( Gravity.CENTER_VERTICAL );
	
		listView = new ListView( this );
		listView.setId( android.R.id.list );

		LinearLayout buttonLayout = new LinearLayout( this );
		// Opens a dialog with a name field and a text field; both EditText views go to
		// CreateFileClickListener, which is run by OK.
		Button newButton = new FileExplorerActivity.ActionButton( this, "New" ) {
			@Override
			public void perform() {
				AlertDialogFragment newFileDialog = new AlertDialogFragment( FileExplorerActivity.this );
				newFileDialog.setTitle( "New File" );
				LinearLayout content = new LinearLayout( FileExplorerActivity.this );
				content.setOrientation( LinearLayout.VERTICAL );
				int border = density * 5;
				content.setPadding( border, border, border, border );
				TextView nameView = newFileDialog.makeTextView();
				nameView.setText( "Name" );
				nameView.setTextSize(19);
				content.addView( nameView );
				final EditText nameEdit = newFileDialog.makeEditText();
				nameEdit.setText( "" );
				nameEdit.setTextSize( 20 );
				nameEdit.setInputType( InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
				content.addView( nameEdit );
				TextView textView = newFileDialog.makeTextView();
				textView.setText( "Text" );
				textView.setTextSize( 19 );
				content.addView( textView );
				final EditText textEdit = newFileDialog.makeEditText();
				textEdit.setText( "" );
				textEdit.setTextSize( 20 );
				content.addView( textEdit );
				newFileDialog.setContentView( content );
				newFileDialog.setNeutralButton( "OK", new CreateFileClickListener( FileExplorerActivity.this, nameEdit, textEdit ) );
				newFileDialog.setNegativeButton( "Cancel", new DismissClickListener( FileExplorerActivity.this ) );
				newFileDialog.displayDialog();
			}
		};
		Button homeButton = new FileExplorerActivity.ActionButton( this, "Home" ) {
			@Override
			public void perform() {
				// Home returns to rootDir, not homeDir, and pushes it on history like any other
				// visit.
				navigateTo( rootDir );
			}
		};
		Button exitButton = new FileExplorerActivity.ActionButton( this, "Exit" ) {
			@Override
			public void perform() {
				finish();
			}
		};
		
		LinearLayout.LayoutParams par;
		
		// All three buttons share one params object: 47 px times density high, with weight 1 so
		// they split the width equally.
		par = new LinearLayout.LayoutParams( 0, 47 * density );
		par.weight = 1.0f;
		par.topMargin = 0;
		par.bottomMargin = 0;
		par.leftMargin = 1;
		par.rightMargin = 1;
		buttonLayout.addView( newButton, par );
		buttonLayout.addView( homeButton, par );
		buttonLayout.addView( exitButton, par );

		// Zero height with weight 1 lets the list fill all space between the path bar and the
		// buttons.
		par = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 0 );
		par.weight = 1.0f;
		par.leftMargin = 1;
		par.rightMargin = 1;

		rootLayout.addView( pathView );
		rootLayout.addView( listView, par );
		rootLayout.addView( buttonLayout );

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        		// Folders are entered. A selectable file returns both its folder and its absolute
        		// path to the caller with RESULT_OK and closes the browser. Any other file is
        		// shown in the viewer.
        		File file = (File) listView.getItemAtPosition( position );
        		if ( file.isDirectory() )
        			navigateTo( file );
        		else if ( isSelectable( file ) ) {
					Intent intent = new Intent();
					intent.putExtra( "dir_path", currentDir.getPath() );
					intent.putExtra( "file_path", file.getAbsolutePath() );
					setResult( RESULT_OK, intent );
					finish();
				}
        		else
        			openFile( file );
        	}
		});        

        // Make item long clickable
        listView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
        	@Override
        	public boolean onItemLongClick( AdapterView<?> arg0, View arg1, int position, long arg3 ) {
        		// Outside development mode, a folder whose path does not contain /maps/ only gets
        		// a toast. Files, and such folders everywhere else, get a five-entry menu.
        		// FileMenuListener receives the file, its name, its list position and the dialog
        		// to act on the choice.
        		final File file = (File) listView.getItemAtPosition( position );
				String path = file.getPath();
				if ( !isDevelopment && file.isDirectory() && path.indexOf( "/maps/" ) == -1 ) {
        			// No delete in release mode, except in maps folder
					handler.post( new ToastRunnable( FileExplorerActivity.this, FileExplorerActivity.this, "Folder" ) );
				}
				else {
					String name = file.getName();
					AlertDialogFragment dialog = new AlertDialogFragment( FileExplorerActivity.this, name );
					String[] menuEntries = new String[]{ "Open", "Share", "Delete", "Rename", "Import" };
					FileMenuAdapter adapter = new FileMenuAdapter( FileExplorerActivity.this, menuEntries );
					FileMenuListener listener = new FileMenuListener( FileExplorerActivity.this, file, name, position, dialog );
					dialog.setListAdapter( adapter, listener );
					dialog.displayDialog();					
				}
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		} );

        // This list is shared with the adapter; refresh fills it in place and then notifies, so it
        // must never be replaced by another list.
        files = new ArrayList<File>();
        adapter = new FileListAdapter( this, files );
       	listView.setAdapter( adapter );

		setContentView( rootLayout );
    }

    @Override
    protected void onResume() {
    	// onCreate never loads the list, so this first call fills it. Later calls pick up changes
    	// made while another screen, such as the viewer, was on top.
    	refresh();
    	super.onResume();
    }

    /**
     * Depth first: children are removed before their directory, because File.delete fails on a
     * directory that is not empty.
     */
    void deleteRecursively( File file ) {
        if ( file.isDirectory() )
            for ( File child : file.listFiles() )
                deleteRecursively( child );
        file.delete();
    }

    void openFile( File inputFile ) {
		// FileViewerActivity receives the path as file_name and an update_interval of 0.
		Bundle bundle = new Bundle();
		bundle.putString( "file_name", inputFile.getPath() );
		bundle.putInt( "update_interval", 0 );
		Intent intent = new Intent( this, FileViewerActivity.class );
		intent.putExtras( bundle );
		startActivity( intent );
    }
	
	/**
	 * Hooks for subclasses; -1 means no icon, and getView sets one only for a positive id.
	 */
	protected int getFileIconRes() { return -1; }
	
	protected int getFolderIconRes() { return -1; }
	
	protected void refresh() {
		// The displayed path drops the /data/user/0/ prefix, and outside development mode also the
		// package name. So /data/user/0/pkg.name/files/maps shows as /files/maps in release and as
		// pkg.name/files/maps in development.
		String path = currentDir.getPath().replace( "/data/user/0/", "" );
		if ( !isDevelopment )
			path = path.replace( packageName, "" );
		pathView.setText( path );  // Internal directory for production
		files.clear();

		// listFiles returns null for an unreadable directory, which leaves the list empty. Hidden
		// entries are skipped unless showHidden is set, and the rest are sorted folders-first.
		File[] list = currentDir.listFiles();
		if ( list != null ) {
			for ( File file : list ) {
				if ( !file.isHidden() || showHidden )
					files.add( file );
			}
			Collections.sort( files, new FileComparator() );
		}

		// The adapter draws from the same list, so it has to be told after every change or it
		// keeps drawing stale rows.
		adapter.notifyDataSetChanged();
	}
   
}
