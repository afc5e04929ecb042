package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Cancel listener that does nothing; the config argument is ignored, so cancelling leaves settings
 * unchanged.
 */
class EmptyCancelListener implements DialogInterface.OnCancelListener
{

  EmptyCancelListener(final sTracksConfig config_)
  {
  }

  @Override
  public void onCancel(final DialogInterface dialog)
  {
  }

}
