/*
 * Shows a text file from disk in a scrolling monospace view above a row of three buttons, and
 * finishes with a result that names the chosen action. onCreate reads the file path and title from
 * the launching intent's extras. A title equal to "Release Notes" changes the row to a single OK
 * button. Each button puts "update", "uninstall" or "cancel" under "extra_about_result" and
 * returns RESULT_OK, so the caller tells the choices apart by that extra rather than by the result
 * code.
 */
package com.cyratia.share.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class AboutActivity extends FragmentActivity {
private File noteFile;
private TextView textView;
private ScrollView scrollView;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// Read the extras from the intent
	Bundle extras = getIntent().getExtras();
	final String fFileName = extras.getString("file_name");
	final String fTitle = extras.getString("title");
	// Only this exact title turns on release-notes mode, which decides below which buttons are
	// hidden and what the middle one returns.
	final boolean releaseNotes = fTitle.equals("Release Notes");
	
	 if(fFileName != null) {
		 noteFile = new File(fFileName);
	 }

	
	LinearLayout viewLayout = new LinearLayout(this);
	viewLayout.setOrientation(LinearLayout.VERTICAL);
	viewLayout.setBackgroundColor(Color.BLACK);

	textView = new TextView(this);
	textView.setBackgroundColor(Color.BLACK);
	textView.setSingleLine(false);
	textView.setTextSize(16);
	textView.setTextColor(Color.WHITE);
	textView.setTypeface(Typeface.MONOSPACE);
	scrollView = new ScrollView(this);
	scrollView.addView(textView);
	
	// A height of zero with weight 1 lets the scroll view take all the height the button row
	// leaves over.
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
	lp.weight = 1;
	View innerView = scrollView;
	viewLayout.addView(innerView,lp);

	
    LinearLayout buttonLayout = new LinearLayout(this);
	// One params object serves all three buttons; width 0 with equal weights splits the row into
	// thirds.
	lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
	lp.weight = 1f;
	lp.leftMargin = 1;
	lp.rightMargin = 1;
	
	Button button = new Button(this);
	button.setPadding(0, 10, 0, 10);
	button.setBackgroundColor(0xfff0f0f0);
	button.setTextColor(Color.BLACK);
	button.setText("Update");
	button.setTextSize(18);
	buttonLayout.addView(button,lp);
	
	button = new Button(this);
	button.setPadding(0, 10,0,10);
	button.setBackgroundColor(0xfff0f0f0);
	button.setTextColor(Color.BLACK);
	button.setText("Uninstall");
	button.setTextSize(18);
	buttonLayout.addView(button,lp);
	
	button = new Button(this);
	button.setPadding(0, 10,0,10);
	button.setBackgroundColor(0xfff0f0f0);
	button.setTextColor(Color.BLACK);
	button.setText("Close");
	button.setTextSize(18);
	buttonLayout.addView(button,lp);
	
	viewLayout.addView(buttonLayout);
	setContentView(viewLayout);
	// The buttons are found again by child index, so the order of the addView calls above (Update,
	// Uninstall, Close) must stay as it is. Hidden buttons use INVISIBLE rather than GONE, so each
	// still holds its third of the row.
	if (releaseNotes) {
		Button update = (Button)buttonLayout.getChildAt(0);
		update.setVisibility(View.INVISIBLE);
	} else
           ((Button)buttonLayout.getChildAt(0)).setOnClickListener(
		    	new View.OnClickListener() {
		          public void onClick(View v) {
		    		 Intent result = new Intent();
		    	      result.putExtra( "extra_about_result", "update");
		    	      setResult( RESULT_OK, result );
	    	          // Finish the activity
	    	          finish();

		          }
		       }
		    );
   // In release-notes mode the middle button becomes OK and returns "cancel", the same value the
   // Close button returns otherwise.
   if (releaseNotes) {
   ((Button)buttonLayout.getChildAt(1)).setText("OK");
   ((Button)buttonLayout.getChildAt(1)).setOnClickListener(
    	new View.OnClickListener() {
          public void onClick(View v) {
    	      Intent result = new Intent();
    	      result.putExtra( "extra_about_result", "cancel");
    	      setResult( RESULT_OK, result );
	          // Finish the activity
	          finish();
	      }
       }
    );
   }
   else
	   ((Button)buttonLayout.getChildAt(1)).setOnClickListener(
		    	new View.OnClickListener() {
		          public void onClick(View v) {
		    	      Intent result = new Intent();
		    	      result.putExtra( "extra_about_result", "uninstall");
		    	      setResult( RESULT_OK, result );
			          // Finish the activity
			          finish();
		          }
		       }
		    );  
   

   if (releaseNotes) {
	   ((Button)buttonLayout.getChildAt(2)).setVisibility(View.INVISIBLE);
   }
   else     
    	((Button)buttonLayout.getChildAt(2)).setOnClickListener(
		    	new View.OnClickListener() {
		          public void onClick(View v) {
		    	      Intent result = new Intent();
		    	      result.putExtra( "extra_about_result", "cancel");
		    	      setResult( RESULT_OK, result );
			          // Finish the activity
			          finish();
		          }
		       }
		    );
    setTitle(fTitle);
    // The file is shown only if a path extra was given and the file exists; otherwise the
    // placeholder text is shown instead.
    if (noteFile != null  &&  noteFile.exists()) {
    	final int nLines =512;
    	String [] lines = new String [nLines];
    	int n = 0;
		try{
			BufferedReader br = new BufferedReader(new FileReader(noteFile));
			String s;
			// Reading stops after 512 lines, so a longer file shows only its first 512 lines.
			while (((s = br.readLine()) != null) && (n<nLines)) {
				lines[n % nLines] = s;
				n++;
			}
			br.close();
		} catch (Exception e) {
			// show the lines read so far
		}
		// Because n never exceeds nLines, start is always clamped to 0 and the lines print in file
		// order, each followed by a newline; for example, a 10-line file gives start = 10 - 512 =
		// -502, which becomes 0.
		int start = n-nLines;
		if (start < 0)
			start = 0;
		for (int i=start; i<n; i++) {
			textView.append(lines[i % nLines]);
			textView.append("\n");
		}
    }
    else
    	textView.setText("non-existing file");
}

}
