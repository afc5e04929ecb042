/*
 * Enables a seek bar and its label when its compound button becomes checked, and at the same time
 * unchecks another check box and disables that other seek bar and label, so only one of the two
 * modes is active. The config argument is not kept.
 */
package com.cyratia.stracks;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

class ModeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
   final CheckBox     checkBox;
   final SeekBar      seekBar,      otherSeekBar;
   final TextView     seekLabel,    otherSeekLabel; 
      
   ModeCheckedListener(sTracksConfig c,
      CheckBox k,     SeekBar s,      TextView l,
      SeekBar olSeek, TextView olLabel)
   {
   checkBox = k;
   seekBar  = s;        seekLabel = l;
   otherSeekBar = olSeek; otherSeekLabel = olLabel;
   }


   public void onCheckedChanged(CompoundButton b, boolean enabled) {
      // Unchecking disables only this bar and label and leaves the other pair as it is.
      if (b.isChecked()) {
         checkBox.setChecked(false);
         seekBar.setEnabled(true);
         seekLabel.setEnabled(true);

         otherSeekBar.setEnabled(false);
         otherSeekLabel.setEnabled(false);
         }
         else {
         seekBar.setEnabled(false);
         seekLabel.setEnabled(false);
         }
      }
   }
