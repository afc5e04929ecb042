package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Clears the config's pending dialog when the dialog is cancelled.
 */
class ConfigCancelListener implements DialogInterface.OnCancelListener
{
  final sTracksConfig config;

  ConfigCancelListener(final sTracksConfig config_)
  {
    config= config_;
  }

  @Override
  public void onCancel(final DialogInterface dialog)
  {
    config.pendingDialog= null;
  }

}
