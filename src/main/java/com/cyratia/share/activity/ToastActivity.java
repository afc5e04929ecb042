/*
 * Builds a padded vertical layout with a bold title line above the message, fills both from the
 * intent, and starts a countdown whose end closes the activity.
 */
package com.cyratia.share.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows a title and text like a toast and finishes itself after the "duration" extra.
 */
public class ToastActivity extends FragmentActivity {
	
	LinearLayout layout;
	TextView titleView;
	TextView textView;
	
	String title = null;
	String text = null;
	/**
	 * onCreate overwrites this with the "duration" extra, or with 3000 ms when that extra is
	 * absent.
	 */
	int duration = 1000;
	
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature ( Window.FEATURE_NO_TITLE);

	    layout = new LinearLayout( this);
	    layout.setOrientation( LinearLayout.VERTICAL);
	    // These padding values are raw pixels, not dip.
	    layout.setPadding( 25, 25, 25, 25);

	    titleView = new TextView( this);
	    titleView.setTextSize( 18);
	    titleView.setTypeface(null, Typeface.BOLD);
	    
	    textView = new TextView( this);
	    textView.setTextSize( 18);
	    
	    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	    
	    layout.addView( titleView, linearParams);
	    layout.addView( textView, linearParams);
	    
	    setContentView( layout);
	    
	    Intent intent = getIntent();			
	    title = intent.getStringExtra( "title");
	    text = intent.getStringExtra( "text");
	    duration = intent.getIntExtra( "duration", 3000);
	    
	    // A missing title hides its view with GONE so no blank line is left; a missing text just
	    // shows empty.
	    if( title == null)
	    	titleView.setVisibility( View.GONE);
	    else
	    	titleView.setText( title);
	    
	    textView.setText( text);
	    
	    // The one-second tick interval does no work; only onFinish matters, finishing the activity
	    // after duration milliseconds.
	    new CountDownTimer( duration, 1000) {

			@Override
            public void onTick( long millisUntilFinished) {
            }

			@Override
            public void onFinish() {
                ToastActivity.this.finish();
            }
        }.start();

	}
}
