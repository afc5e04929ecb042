/*
 * When the finger lifts off the waypoint image, writes a log entry and asks a camera app to save a
 * photo as waypoint.jpg in fotosDir, then closes the dialog. It does the same as
 * WaypointPhotoListener, but from a touch rather than a dialog button.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.core.content.FileProvider;

import dialogs.AlertDialogFragment;

import java.io.File;

class WaypointImageTouchListener implements View.OnTouchListener
{
  final sTracksDialog dialog;
  final AlertDialogFragment builder;
  final EditText nameField;

  WaypointImageTouchListener(final sTracksDialog dialog_,final EditText nameField_,final AlertDialogFragment builder_)
  {
    dialog= dialog_;
    nameField= nameField_;
    builder= builder_;
  }

  @Override
  public boolean onTouch(final View view,final MotionEvent event)
  {
  	// Acting only on ACTION_UP starts the camera once per touch, not on down or move events.
  	if (event.getAction() == MotionEvent.ACTION_UP)
  	{
  		dialog.writeLog("Start Camera");

  		nameField.getText().toString();
  
  		// getUriForFile uses packageName as the authority, which must match a FileProvider
  		// declared in the manifest whose paths include fotosDir, or it throws
  		// IllegalArgumentException.
  		final Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
  		// A FileProvider content URI, as for clicks: newer Android releases reject file URIs given
  		// to other apps.
  		intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(dialog.appContext,dialog.packageName,new File(dialog.fotosDir,"waypoint.jpg")));
  		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	
  		// The result comes back to the activity's onActivityResult with request code 9000, shared
  		// with WaypointPhotoListener.
  		dialog.startActivityForResult(intent,9000);
  
  		builder.dismiss();
  	}
    
  	// Returning true for every event consumes the whole touch, so the image view gets no click of
  	// its own.
  	return true;
  }
}
