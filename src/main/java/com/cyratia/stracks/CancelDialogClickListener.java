/*
 * Button listener that dismisses the fragment given at construction rather than the clicked
 * dialog; the config argument is not kept.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
  final AlertDialogFragment builder;

  CancelDialogClickListener(final sTracksConfig config,final AlertDialogFragment builder_)
  {
    builder= builder_;
  }

  @Override
  public void onClick(final DialogInterface dialog,final int id)
  {
  	builder.dismiss();
  }

}
