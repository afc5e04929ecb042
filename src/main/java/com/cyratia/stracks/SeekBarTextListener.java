/*
 * Shows a seek bar's progress in a label right-aligned to three characters, e.g. 42 as " 42";
 * nothing is stored, and touch start and stop are ignored.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarTextListener implements SeekBar.OnSeekBarChangeListener
{
   final sTracksConfig config;
   final TextView label;

   SeekBarTextListener(sTracksConfig c, TextView t)
   {
   config = c;
   label  = t;
   }


   public void onProgressChanged(SeekBar seek, int progress, boolean touch) {
      label.setText(config.format("%3d", progress));
      }

   public void onStartTrackingTouch(SeekBar seek) {
      }

   public void onStopTrackingTouch(SeekBar seek) {
      }
   }
