package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Clears the config's active dialog on any dismiss.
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
    config.activeDialog= null;
  }

}
