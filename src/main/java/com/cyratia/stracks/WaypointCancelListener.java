/*
 * Closes the given dialog fragment when its button is clicked.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class WaypointCancelListener implements DialogInterface.OnClickListener
{
  final AlertDialogFragment builder;

  /**
   * The sTracksDialog argument is not kept.
   */
  WaypointCancelListener(final sTracksDialog dialog,final AlertDialogFragment builder_)
  {
    builder= builder_;
  }

  @Override
  public void onClick(final DialogInterface dialog_,final int id)
  {
  	builder.dismiss();
  }
}
