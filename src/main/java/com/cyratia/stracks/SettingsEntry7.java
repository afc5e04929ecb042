/*
 * Builds and shows the recording dialog: an auto-start checkbox, and an auto-lap section with a
 * time slider (0 to 120, in minutes) and a distance slider (0 to 50, in km), each tied to a text
 * field. autoLapMode selects which part is active: 1 enables the time slider and text, 2 the
 * distance ones, and any other value neither. The two mode checkboxes get listeners that know the
 * other checkbox and both slider/text pairs. The OK button hands the widgets themselves to
 * SettingsSaveListener.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

class SettingsEntry7 extends sTracksConfig.LabeledAction
{
   final sTracksConfig config;

   SettingsEntry7(sTracksConfig c, String label)
   {
   // LabeledAction is an inner class of sTracksConfig, so its constructor needs an enclosing
   // instance, given here explicitly as c.
   c.super(label);
   config = c;
   }

   
   @Override
   public void execute() {
      AlertDialogFragment  dialog = new AlertDialogFragment(config);

      dialog.setWindowAnimations(R.style.RIGHT_SLIDE_ANIMATION);
      dialog.setTitle(config.recordingTitle);
      config.setHelpPage(dialog, "recording.html");

      View view = dialog.inflateContentView(R.layout.autostartstopdialog);
   
      TextView text = view.findViewById(R.id.AutostartStopText);
      text.setText("Auto-Start");
      text.setFocusableInTouchMode(true);
      text.requestFocus();

      text = view.findViewById(R.id.AutostartPreview);
      text.setText(config.startTrackMovingText);

      CheckBox check = dialog.findCheckBox(R.id.AutostartCheck);
      check.setText("");
      check.setChecked(config.autoStart);

      text = view.findViewById(R.id.AutostopLapText);
      text.setText("Auto-Laps");
      text.requestFocus();

      final TextView time = view.findViewById(R.id.AutostopTimeBreak);
      time.setText(config.format("%3d", config.autoLapTime));
      // The time text is enabled only in mode 1; the same test guards the time slider below and
      // the checked state of the time checkbox.
      time.setEnabled(config.autoLapMode == 1);

      final TextView laps = view.findViewById(R.id.AutostopLapBreak);
      laps.setText(config.format("%3d", config.autoLapDistance));
      laps.setEnabled(config.autoLapMode == 2);


      final SeekBar seek = view.findViewById(R.id.AutostopTimeBar);
      seek.setEnabled(config.autoLapMode == 1);
      // With a maximum of 120, a saved autoLapTime above 120 shows as a full bar.
      seek.setMax(120);
      seek.setProgress(config.autoLapTime);

      // The listener gets the time text, so moving the slider can update the number shown beside
      // it.
      seek.setOnSeekBarChangeListener(new SeekBarTextListener(config, time));


      final SeekBar lapSeek = view.findViewById(R.id.AutostopLapBar);
      lapSeek.setEnabled(config.autoLapMode == 2);
      lapSeek.setMax(50);
      lapSeek.setProgress(config.autoLapDistance);
      lapSeek.setOnSeekBarChangeListener(new SeekBarCountListener(config, laps));

   
      final CheckBox timer = dialog.findCheckBox(R.id.AutostopTimeCheck);
      timer.setText("   " + config.timeTitle + " (min)");
      timer.setChecked(config.autoLapMode == 1);

      final CheckBox trips = dialog.findCheckBox(R.id.AutostopRouteCheck);
      trips.setText("   " + config.distanceTitle + " (km)");
      trips.setChecked(config.autoLapMode == 2);
   
      // Both mode listeners get their arguments in the same order: the other checkbox, then their
      // own slider and text, then the other pair.
      timer.setOnCheckedChangeListener(new ModeCheckedListener(
         config, trips, seek, time, lapSeek, laps));
   
      trips.setOnCheckedChangeListener(new ModeToggleListener(
         config, timer, lapSeek, laps, seek, time));

      dialog.setOnCancelListener(new ConfigCancelListener2(config));

      // The neutral button is the confirming one; SettingsSaveListener gets the widgets rather
      // than their values, so it sees their state at the moment of the click.
      dialog.setNeutralButton(config.okText, new SettingsSaveListener(
         config, check, timer, trips, seek, lapSeek));

      dialog.setNegativeButton(config.cancelText, null);
      dialog.displayInline();
      }
   }
