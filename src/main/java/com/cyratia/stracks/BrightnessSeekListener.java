/*
 * Updates a brightness label and applies the chosen brightness while a seek bar moves, using the
 * config, label and dialog handed to the constructor; only progress changes do anything.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
   final sTracksConfig config;
   final TextView label;
   final AlertDialogFragment dialog;

   BrightnessSeekListener(sTracksConfig c, TextView t, AlertDialogFragment d)
   {
   config = c;
   label  = t;
   dialog = d;
   }


   public void onProgressChanged(SeekBar seek, int progress, boolean touch) {
      // Progress 0 is shown as "system" and any other value as a percentage, e.g. 40 gives ": 40 %
      // ".
      if (progress==0) label.setText(" " + config.brightnessTitle
         + ":  system"); 
      else
         label.setText(" " + config.brightnessTitle
            + config.format(": %d %% ", progress)); 

      // The value is stored in displayBrightness before it is applied both to the dialog's own
      // window and through applyBrightness.
      config.displayBrightness = progress;            
      config.setWindowBrightness(dialog.getDialog(). 
         getWindow(), progress);
      config.applyBrightness(progress);
      }


   public void onStartTrackingTouch(SeekBar seekBar) {
      }

   public void onStopTrackingTouch(SeekBar seekBar) {
      }

   }
