/*
 * Gives the waypoint dialog's photo button the same camera start as WaypointImageTouchListener:
 * the same file, URI flags and request code, followed by closing the dialog.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import dialogs.AlertDialogFragment;

import java.io.File;

/**
 * Starts the camera app to take a waypoint photo into fotosDir, then closes the dialog.
 */
class WaypointPhotoListener implements DialogInterface.OnClickListener
{
  final sTracksDialog dialog;
  final AlertDialogFragment builder;
  final EditText nameField;

  WaypointPhotoListener(final sTracksDialog dialog_,final EditText nameField_,final AlertDialogFragment builder_)
  {
    dialog= dialog_;
    nameField= nameField_;
    builder= builder_;
  }

  @Override
  public void onClick(final DialogInterface dialog_,final int id)
  {
    dialog.writeLog("Start Camera");

    nameField.getText().toString();

    final Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    File file= new File(dialog.fotosDir,"waypoint.jpg");
    // The authority is packageName; it has to match the manifest's FileProvider, and the file has
    // to lie in one of its paths, or getUriForFile throws IllegalArgumentException.
    Uri photoURI= FileProvider.getUriForFile(dialog.appContext,dialog.packageName,file);
    intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    // Request code 9000 is shared with the touch listener, so the result is handled the same way
    // whichever way the camera was started.
    dialog.startActivityForResult(intent,9000);

    builder.dismiss();
  }
}
