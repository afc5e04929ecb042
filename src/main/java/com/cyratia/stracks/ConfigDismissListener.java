package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * The ANT+ dialog is closed on any dismiss: the device rows stop refreshing and menu 13 opens it again.
 */
class ConfigDismissListener implements DialogInterface.OnDismissListener
{
  final sTracksConfig config;

  ConfigDismissListener(final sTracksConfig config_)
  {
    config= config_;
  }

  @Override
  public void onDismiss(final DialogInterface dialog)
  {
    config.sensorView= null;
  }

}
