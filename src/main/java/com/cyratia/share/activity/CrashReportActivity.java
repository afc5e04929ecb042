/*
 * Shows a crash report passed in through intent extras and prepares an e-mail that carries it.
 * onCreate builds a black screen with a header, a scrolling monospace detail view and a row of
 * Cancel and Submit buttons. It fills them from the CrashAppName and CrashText extras and turns
 * the CrashPath, Log1Path and Log2Path files into content URIs through toUri. It then stores a
 * finished ACTION_SEND_MULTIPLE intent in emailIntent and opens an alert dialog. Both the
 * on-screen Submit button and the dialog's Submit start that stored intent.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.graphics.util.GraphicsUtils;
import dialogs.AlertDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CrashReportActivity extends FragmentActivity {

	LinearLayout rootLayout;
	LinearLayout buttonLayout;
    AlertDialogFragment dialog;
    TextView headerView;
    ScrollView scrollView;
    TextView detailView;
    ArrayList<Uri> attachmentUris;
    Intent emailIntent;

    // content URI for an e-mail attachment
	Uri toUri( String path ) {
		if ( path == null )
			return null;
		File f = new File( path );
        return FileProvider.getUriForFile(this, getPackageName(), f );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
        // dark dialog style
        AlertDialogFragment.defaultStyle = 2;

		Log.v( "sTracksLog", "CrashReportDialog: onCreate" );
		
		rootLayout = new LinearLayout( this );
		rootLayout.setOrientation( LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor( Color.BLACK );
		rootLayout.setPadding( 10, 10, 10, 10 );
		
		headerView = new TextView(this);
		headerView.setTextSize( 19 );
		headerView.setTextColor( Color.WHITE );
		headerView.setBackgroundColor( 0xFF777777 );
		headerView.setPadding( 10, 10, 10, 10 );
		rootLayout.addView( headerView );
		
		scrollView = new ScrollView( this );
		detailView = new TextView(this);
		detailView.setTextSize( 16 );
		detailView.setTextColor( Color.WHITE );
		detailView.setTypeface( Typeface.MONOSPACE );
		scrollView.addView( detailView );
		
		rootLayout.addView( scrollView );
		// Layout params exist only after addView, which is why they are read here and not earlier;
		// weight 1 makes the scroll view take all the height left between the header and the
		// buttons.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
		params.weight = 1;
		params.topMargin = 10;
		params.bottomMargin = 15;

		LinearLayout.LayoutParams params2;
		
		buttonLayout = new LinearLayout( this );
		Button but = new Button( this );
		but.setText( "Cancel" );
		but.setTextSize( 18 );
		but.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				finish();
			}
		} );
		buttonLayout.addView( but );
		// Each button is weighted 1 after it has been added, so Cancel and Submit split the row's
		// width equally.
		params2 = (LinearLayout.LayoutParams)but.getLayoutParams();
		params2.weight = 1;
		but = new Button( this );
		but.setText( "Submit" );
		but.setTextSize( 18 );
		but.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Hands the prepared intent to a mail app and closes this screen; the dialog's
				// Submit starts the same intent but does not finish.
				startActivity( emailIntent );
				finish();
			}
		} );
		buttonLayout.addView( but );
		params2 = (LinearLayout.LayoutParams)but.getLayoutParams();
		params2.weight = 1;
		
		rootLayout.addView( buttonLayout );

		setContentView( rootLayout );
		
		// Build an e-mail intent
	    String pkgName = getPackageName();
		int versionCode = GraphicsUtils.getAppVersionCode( this );
		String versionName;
		// Codes of 1000 or more get three decimals, smaller ones two: 1234 gives 1.234 and 123
		// gives 1.23.
		if ( versionCode >= 1000 )
			versionName = String.format( Locale.US, "%.3f", versionCode*0.001f );
		else
			versionName = String.format( Locale.US, "%.2f", versionCode*0.01f );
	    
		Intent intent = getIntent();
		String appName = intent.getStringExtra( "CrashAppName" );
		String crash_text = intent.getStringExtra( "CrashText" ); 
	    // The first line is app name, dash and version, and the second is the package name; it
	    // serves as both the on-screen header and the start of the mail body.
	    String header = appName + "-" + versionName + "\n" + pkgName;
	    String body = header + "\n\n"; 
		// CrashText must be present, since split is called on it. Each trimmed line goes into two
		// outputs: the plain mail body, followed by a blank line, and an HTML copy, followed by
		// two line breaks.
		String[] lines = crash_text.split( "\n" );
		String bodyClr = "";
		for ( int i=0; i < lines.length; ++i ) {
			String l = lines[i].trim();
			body = body + l + "\n\n";
			// A line containing Exception turns red even if it also names the com.cyratia package;
			// otherwise a com.cyratia line turns yellow and any other line keeps the default
			// colour.
			if ( l.indexOf( "Exception" ) != -1 )
				l = "<font color='red'>" + l + "</font>";
			else if ( l.indexOf( "com.cyratia" ) != -1 )
				l = "<font color='yellow'>" + l + "</font>";

			bodyClr = bodyClr + l + "<br><br>";
		}

		headerView.setText( header );
		// Only the on-screen copy is rendered from HTML; the mail body stays plain text.
		detailView.setText( GraphicsUtils.fromHtmlCompat( bodyClr ) );
		String crash_path = intent.getStringExtra( "CrashPath" ); 
		String log1_path = intent.getStringExtra( "Log1Path" ); 
		String log2_path = intent.getStringExtra( "Log2Path" ); 
		
		Log.v( "sTracksLog", "crash_path: " + crash_path );
		Log.v( "sTracksLog", "log1_path: " + log1_path );
		Log.v( "sTracksLog", "log2_path: " + log2_path );
		
		// new File(null) throws, so CrashPath, Log1Path and Log2Path must all be present. Each file
		// is attached when it exists.
		Uri uri1   = new File(crash_path).exists()? toUri( crash_path ) : null;
		Uri uri2_1 = new File(log1_path).exists()? toUri( log1_path ) : null;
		Uri uri2_2 = new File(log2_path).exists()? toUri( log2_path ) : null;
		
		// The list keeps the order crash file, first log, second log, and holds only files that
		// existed; it can be empty, and the mail is still sent then.
		attachmentUris = new ArrayList<Uri>();
		if ( uri1 != null )
			attachmentUris.add( uri1 );
		if ( uri2_1 != null )
			attachmentUris.add( uri2_1 );
		if ( uri2_2 != null )
			attachmentUris.add( uri2_2 );
		
		String content = "Crash Report  " + appName + " " + versionName;
		emailIntent = new Intent( Intent.ACTION_SEND_MULTIPLE );
		emailIntent.setType( "text/plain" );
		emailIntent.putExtra( Intent.EXTRA_TEXT, body );
		emailIntent.putExtra( Intent.EXTRA_SUBJECT, content );
		emailIntent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, attachmentUris );
		String[] tos = { "crash-reports@support.example" };
		emailIntent.putExtra( Intent.EXTRA_EMAIL, tos );

		// The grant flags let the receiving mail app read the attached content URIs.
		emailIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		List emailApps = getPackageManager().queryIntentActivities( emailIntent, 0 );
		int n = emailApps.size();
		
		// Shown on every start, on top of the report. Cancel only sets buttonLayout visible,
		// leaving the user on the report screen.
		dialog = new AlertDialogFragment( this, "sTracks: Internal Error" );
		dialog.setMessage( "Please submit a crash report to crash-reports@support.example." );
		dialog.setNeutralButton( "Submit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				startActivity( emailIntent );
			}
		} );
		dialog.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				buttonLayout.setVisibility( View.VISIBLE );
			}
		} );
		dialog.displayDialog();
	}

}
