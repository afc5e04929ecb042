/*
 * Seek bar listener for the border width: each move stores progress plus one in config and
 * refreshes the label, and only releasing the thumb redraws every page view.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;

class BorderSeekListener implements SeekBar.OnSeekBarChangeListener
{
  final sTracksConfig config;
  final TextView label;

  BorderSeekListener(final sTracksConfig config_,final TextView label_)
  {
    config= config_;
    label= label_;
  }

  @Override
  public void onProgressChanged(final SeekBar seekBar,final int progress,final boolean fromUser)
  { 
    // Offset by one, so progress 0 gives width 1.
    config.borderWidth= progress+1;
    label.setText(config.format(" %s  %d","Border",config.borderWidth));
  }

  @Override
  public void onStartTrackingTouch(final SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(final SeekBar seekBar)
  {
    for (int index= 0; index<config.pageViews.length; index++) config.updateView(index);
  }
}
