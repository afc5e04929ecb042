/*
 * Maps a seek bar counted in seconds to the screen-off interval, showing the value in a label and
 * storing it in milliseconds.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;

class IntervalSeekListener implements SeekBar.OnSeekBarChangeListener
{
   final sTracksConfig config;
   final TextView label;

   IntervalSeekListener(sTracksConfig c, TextView t)
   {
   config = c;
   label  = t;
   }


   public void onProgressChanged(SeekBar seek, int sec, boolean touch) {
      // Values under 10 snap to 0 and are shown as offText; e.g. 7 stores 0, while 45 shows "45
      // sec" and stores 45000.
      if (sec < 10) sec = 0;

      if (sec == 0) label.setText(" " + config.screenOffTitle
         + ":  " + config.offText); 
      else
         label.setText(" " + config.screenOffTitle
            + config.format(":  %d sec", sec)); 

      config.displayInterval = sec * 1000;    
      }


   public void onStartTrackingTouch(SeekBar seekBar) {
      }

   public void onStopTrackingTouch(SeekBar seekBar) {
      }

   }
