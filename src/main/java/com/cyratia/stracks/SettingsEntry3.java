/*
 * Settings entry that shows a reset dialog with five boxes: user stop, statistics record and
 * buttons, acoustic signals, home position and units. Only the OK button acts: it passes all five
 * boxes to ResetOptionsListener, which reads them when pressed. Cancel has no listener, and a
 * cancel goes to EmptyCancelListener.
 */
package com.cyratia.stracks;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import dialogs.AlertDialogFragment;

class SettingsEntry3 extends sTracksConfig.LabeledAction
{
    final sTracksConfig config;

    SettingsEntry3(sTracksConfig sTracksConfig, String name)
    {
        sTracksConfig.super(name);
        config = sTracksConfig;
    }

    public void execute()
    {
        final AlertDialogFragment dialog = new AlertDialogFragment(config, (config).resetText);
        dialog.setWindowAnimations(2131558411);
        config.setHelpPage(dialog, "reset.html");

        // Every box starts unchecked, so nothing is selected for reset unless the user ticks it.
        final CheckBox userStop = dialog.makeCheckBox();
        userStop.setText(" " + (config).userStopText);
        userStop.setChecked(false);

        final CheckBox statRecord = dialog.makeCheckBox();
        statRecord.setText(" " + (config).statRecordText + " / Buttons");
        statRecord.setChecked(false);

        final CheckBox startUp = dialog.makeCheckBox();
        startUp.setText(" " + (config).acousticSignalsTitle);
        startUp.setChecked(false);

        final CheckBox home = dialog.makeCheckBox();
        home.setText(" Home Position");
        home.setChecked(false);

        final CheckBox units = dialog.makeCheckBox();
        units.setText(" " + (config).unitsText);
        units.setChecked(false);

        final LinearLayout content = new LinearLayout(config);
        content.setOrientation(LinearLayout.VERTICAL);
        // Padding is dpToPx(8) on the left and dpToPx(10) on top, with none on the right or
        // bottom.
        content.setPadding(config.dpToPx(8), config.dpToPx(10), 0, 0);
        content.addView(userStop);
        content.addView(statRecord);
        content.addView(startUp);
        content.addView(home);
        content.addView(units);

        dialog.setContentView(content);

        dialog.setNeutralButton((config).okText, new ResetOptionsListener(config, userStop, statRecord, startUp, home, units));
        dialog.setNegativeButton((config).cancelText, null);
        dialog.setOnCancelListener(new EmptyCancelListener(config));

        dialog.displayDialog();
    }
}
