/*
 * Requests the runtime permissions named in the "permissions" string array extra and prints a
 * plain-text report: first the requested names, then for each answered permission whether it was
 * granted and whether a rationale should be shown.
 */
package com.cyratia.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

public class PermissionActivity extends Activity {
	
	TextView messageView;
	String permissions[];
	
    @Override
	public void onCreate( Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
    	messageView = new TextView( this);
		messageView.setBackgroundColor( 0xFFEEEEEE);
		messageView.setTextColor( 0xFF000000);
		messageView.setTextSize( 17);
		setContentView( messageView);

		Intent intent = getIntent();			
		
		// The extra is required; without it the array is null and the loop throws.
		permissions = intent.getStringArrayExtra( "permissions");
				
		for( int index = 0; index < permissions.length; index++) {
	
			messageView.append( permissions[index] + "\n");
		}
		messageView.append( "\n");
		// The request code is fixed, and the result callback does not check it.
		ActivityCompat.requestPermissions( this, permissions, 9999);
	}
    
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
    	
    	messageView.append( "\n");

    	// grantResults is read in step with permissions; an interrupted request delivers empty
    	// arrays, so nothing is listed.
    	for( int index = 0; index < permissions.length; index++) {
	
			messageView.append( permissions[index] + "\n");
			if( grantResults[index] == PackageManager.PERMISSION_GRANTED)
		        messageView.append( "Permission granted.\n");
			else
		        messageView.append( "Permission NOT granted.\n");
			if( shouldShowRequestPermissionRationale( permissions[index]))
				messageView.append( "Show Rationale.\n");
			else
				messageView.append( "Do not show Rationale.\n");
			messageView.append( "\n");
		}	
    }
}
