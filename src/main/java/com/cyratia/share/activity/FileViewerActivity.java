/*
 * Shows either a text file or filtered logcat output in a black, monospaced, scrolling text view.
 * onCreate reads the "file_name" extra and, when the "email" extra is true, adds Email and Reload
 * buttons below the text; the name "log" selects loadLogcat and any other value is opened as a
 * path by loadFile. Reload reruns the same loader and then scrolls to the bottom, and Email shares
 * the file that loadFile last opened.
 */
package com.cyratia.share.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.util.text.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileViewerActivity extends FragmentActivity {
	
	private Button reloadButton;
	private Button emailButton;
	
	private TextView textView; 	
    private LinearLayout rootLayout;
	ScrollView scrollView;
	
	private String fileName;
	
	/**
	 * Set only by loadFile, so it stays null in log mode and the Email button then does nothing.
	 */
	private File file;
	
    @Override
    public void onBackPressed (){
    	// Back always ends with RESULT_OK and a "file_viewer" extra of "ok" before the normal
    	// finish.
    	Intent in = new Intent();
    	in.putExtra( "file_viewer", "ok");
		setResult(RESULT_OK, in );
		super.onBackPressed();
    }
	
    @Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, so callers must at least pass
		// "file_name".
		Bundle extras = intent.getExtras();

		fileName = extras.getString( "file_name");
		boolean showEmail = extras.getBoolean( "email", false);
										
	    rootLayout = new LinearLayout( this);
	    rootLayout.setOrientation( LinearLayout.VERTICAL);
	    
	    scrollView = new ScrollView( this);
		
		textView = new TextView( this); 
		textView.setSingleLine( false);
		textView.setBackgroundColor( Color.BLACK);
		textView.setTextSize( 16);
		// This second call overrides the first, so the text is 17 dip.
		textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 17);
		textView.setTypeface( Typeface.MONOSPACE);
		textView.setTextColor( Color.WHITE);
		
		scrollView.addView( textView);
		
		// Zero height with weight 1 lets the scroll view take all the height the button row leaves
		// over.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0);
		params1.weight = 1;
		rootLayout.addView( scrollView, params1);
				
		if( showEmail) {
			LinearLayout buttonLayout = new LinearLayout( this);
			
			// Both buttons share these params: zero width and equal weight split the row in half,
			// with 12 px top and right margins.
			params1 = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params1.weight = 1;
			params1.setMargins(0, (int)(12), (int)(12), 0);
			
			emailButton = new Button( this);
			emailButton.setText( "Email");
			emailButton.setTextSize( 18);		
			emailButton.setTypeface( null, Typeface.BOLD);
			emailButton.setTextColor( Color.WHITE);
			buttonLayout.addView( emailButton, params1);
			
			reloadButton = new Button( this);
			reloadButton.setText( "Reload");
			reloadButton.setTextSize( 18);		
			reloadButton.setTypeface( null, Typeface.BOLD);
			reloadButton.setTextColor( Color.WHITE);
			buttonLayout.addView( reloadButton, params1);
			
			rootLayout.addView( buttonLayout);
		}
		
		setContentView( rootLayout);
		
		if( emailButton != null) {
	        emailButton.setOnClickListener( new View.OnClickListener() {
	        	@Override
		        public void onClick( View v) {
	        		File attachment = file;
	        		if( attachment == null)
	        			return;
					String receivers[] = new String[1];
			    	receivers[0] = "feedback@mail.example";
					String subject = attachment.getName();
					String bodyMsg = subject;
					Intent sendIntent = new Intent( Intent.ACTION_SEND);
					sendIntent.putExtra( Intent.EXTRA_EMAIL, receivers);
					sendIntent.putExtra( Intent.EXTRA_SUBJECT, subject);
					sendIntent.putExtra( Intent.EXTRA_TEXT, bodyMsg);
			      	sendIntent.setType( "message/rfc822");		      	
			      	// FileProvider needs a provider in the manifest whose authority equals the
			      	// package name; the read-grant flag lets the chosen mail app open the
			      	// resulting content URI.
			      	sendIntent.putExtra( Intent.EXTRA_STREAM, FileProvider.getUriForFile( FileViewerActivity.this, getPackageName(), attachment));
		      	sendIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
			    	startActivity( Intent.createChooser( sendIntent, "Send Email"));		    	
				}
			});
		}
		
		if( reloadButton != null) {
			reloadButton.setOnClickListener( new ReloadListener());		
		}
		
		if( fileName.equals( "log"))
			loadLogcat();
		else
			loadFile();
				
	}
	
    @Override
    protected void onDestroy() {
      super.onDestroy();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
    void loadFile() {
    	file = new File( fileName);
		// A missing file returns early, leaving the view empty and the title unchanged.
		if( ! file.exists())
			return;
		file.lastModified();
		setTitle( file.getName());
		if( file.exists() == false) {
			textView.setText( "non-existing file");
			return;
		}

    	int linesCount = 0; 
    	int maxLines = 2048;
    	String lines[] = new String[maxLines];
    	
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		
		try {					
			fileReader = new FileReader( file);
			
			bufferedReader = new BufferedReader( fileReader);
			String line;
			
			// Reading stops once 2048 lines are stored, so only the first 2048 lines are shown;
			// since the count never passes maxLines, the modulo never wraps and firstLine stays 0.
			while( ( line = bufferedReader.readLine()) != null && linesCount < maxLines) {
				lines[linesCount % maxLines] = line;
				linesCount++;
			}
		} catch( IOException e) {
			// On a read error, the lines read before it are still shown after the toast.
			Toast.makeText( this, "FileViewer: " + e.toString(), Toast.LENGTH_SHORT).show();
		}	
		
		try {
			if( fileReader != null)
				fileReader.close();
			if( bufferedReader != null)
				bufferedReader.close();
		} catch( IOException e) {
			Toast.makeText( this, "FileViewer: " + e.toString(), Toast.LENGTH_SHORT).show();
		}	
		
		int firstLine = ( linesCount - maxLines >= 0) ? linesCount - maxLines : 0;
		String content = new String();

		for( int lineIndex = firstLine; lineIndex < linesCount; lineIndex++) {
			content = StringUtils.concat( content + lines[lineIndex % maxLines], "\n");
		}
		
		textView.setText( content);
    }
    
    void loadLogcat() {
    	setTitle( "LogCat");
    	
    	int linesCount = 0; 
    	int maxLines = 512;
    	// ring buffer keeping the last maxLines lines
    	String lines[] = new String[maxLines];
    	
		// Any exception, including a failure to start logcat, is swallowed, and the view shows
		// only the lines read before it.
		try {					
			// -d dumps the current log and exits, and -s with the tag keeps only entries from the
			// sTracks tag.
			Process process = Runtime.getRuntime().exec( "logcat -d -s sTracks");
			InputStream inputStream = process.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader( inputStream);
			BufferedReader bufferedReader = new BufferedReader( inputStreamReader);
			
			String line;
			
			while( ( line = bufferedReader.readLine()) != null) {
				lines[linesCount % maxLines] = line;
				linesCount++;
			}
			
			bufferedReader.close();			
		} catch( Exception e) {
		}	
		
		// All output is read and older slots are overwritten, so the buffer holds the newest 512
		// lines; with 1300 lines read, firstLine is 788 and indexes 788 to 1299 map to slots 276
		// to 511, then 0 to 275, oldest first.
		int firstLine = ( linesCount - maxLines >= 0) ? linesCount - maxLines : 0;
		String content = new String();

		for( int lineIndex = firstLine; lineIndex < linesCount; lineIndex++) {
			String line = lines[lineIndex % maxLines];
			int pos = line.indexOf( ":");
			// Text up to and including the first colon is dropped and the rest trimmed; a line
			// without a colon stays whole.
			if( pos != -1) {
				line = line.substring( pos + 1).trim();
			}
			content = StringUtils.concat( content, line);
			content = StringUtils.concat( content, "\n");
		}
		
		textView.setText( content);

		// Posting defers the scroll until the view has taken in the new text, so FOCUS_DOWN
		// reaches the real end.
		scrollView.post( new Runnable() {
    		public void run() {
    			scrollView.fullScroll( ScrollView.FOCUS_DOWN);
    		}
		});		
    }

	/**
	 * Handles the Reload button: reloads by the same rule as onCreate, then posts a kind 1
	 * DispatchRunnable that jumps to the bottom.
	 */
	class ReloadListener implements View.OnClickListener {
		// lets the posted scroll runnable reach the activity
		final FileViewerActivity viewer = FileViewerActivity.this;

		@Override
    	public void onClick( View v) {
			if( fileName.equals( "log"))
				loadLogcat();
			else
				loadFile();
			scrollView.post( new DispatchRunnable( this));
    	}
	}
}
