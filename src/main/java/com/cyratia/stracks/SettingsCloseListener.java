package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Clears the config's pending dialog when the dialog is dismissed.
 */
class SettingsCloseListener implements DialogInterface.OnDismissListener
{
  final sTracksConfig config;

  SettingsCloseListener(final sTracksConfig config_)
  {
    config= config_;
  }

  @Override
  public void onDismiss(final DialogInterface dialog)
  {
    // Clearing the field on every dismiss, not only on cancel, keeps config from pointing at a
    // closed dialog.
    config.pendingDialog= null;
  }

}
