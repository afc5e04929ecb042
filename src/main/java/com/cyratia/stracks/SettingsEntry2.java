/*
 * Settings entry that builds the display dialog from label-and-seek-bar groups: screen-off
 * interval, brightness and, only when sTracksRoot.extendedFeatures is set, interaction timeout.
 * Each seek bar starts from the current config value and gets its own listener, which holds the
 * label so the label can follow the bar. The interval and brightness are captured before anything
 * else and passed to both the Cancel button and the cancel listener. OK goes to
 * ConfirmClickListener.
 */
package com.cyratia.stracks;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

/**
 * Display Settings
 */
class SettingsEntry2 extends sTracksConfig.LabeledAction
{
    final sTracksConfig config;

    SettingsEntry2(sTracksConfig configActivity, String label)
    {
        configActivity.super(label);
        config = configActivity;
    }

    public void execute()
    {
        // These are read before any listener is attached, so they hold the values the dialog
        // opened with, whatever the seek listeners later do.
        final long remember = config.displayInterval;
        final int remember2 = config.displayBrightness;
        final AlertDialogFragment display = new AlertDialogFragment(config, "Display");
        display.setWindowAnimations(2131558411);
        config.setHelpPage(display, "display.html");

        final TextView label = display.makeTextView();
        label.setTextSize(18);
        // displayInterval is in milliseconds, and 0 shows the off text; for example 30000 is shown
        // as 30 sec.
        if (config.displayInterval == 0L)
            label.setText(" " + config.screenOffTitle + ":  " + config.offText);
        else
            label.setText(" " + config.screenOffTitle + config.format(":  %d sec", config.displayInterval / 1000L));

        /**
         * Display Interval.
         */
        SeekBar seekBarInterval = display.makeSeekBar();
        // The bar counts whole seconds from 0 to 60, so 30000 ms starts it at 30; integer division
        // turns anything under 1000 ms into 0.
        seekBarInterval.setMax(60);
        seekBarInterval.setProgress((int) (config.displayInterval / 1000L));
        seekBarInterval.setOnSeekBarChangeListener(new IntervalSeekListener(config, label));
        LinearLayout layout1 = new LinearLayout(config);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.addView(label);
        layout1.addView(seekBarInterval);

        config.setMargins(seekBarInterval, 10, 10, 12, 0);

        /**
         * Display Brightness.
         */
        final TextView brightnessLabel = display.makeTextView();
        brightnessLabel.setTextSize(18);
        // Brightness 0 is labelled system, and other values show as a percent (the doubled %
        // prints a literal one), matching the 0 to 100 bar below.
        if (config.displayBrightness == 0)
            brightnessLabel.setText(" " + config.brightnessTitle + ":  system");
        else
            brightnessLabel.setText(" " + config.brightnessTitle + config.format(": %d %% ", config.displayBrightness));
        SeekBar seekBarBrightness = display.makeSeekBar();
        seekBarBrightness.setMax(100);
        seekBarBrightness.setProgress(config.displayBrightness);
        seekBarBrightness.setOnSeekBarChangeListener(new BrightnessSeekListener(config, brightnessLabel, display));
        LinearLayout layout2 = new LinearLayout(config);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.addView(brightnessLabel);
        layout2.addView(seekBarBrightness);

        config.setMargins(seekBarBrightness, 10, 10, 12, 0);

        /**
         * Interaction Timeout
         */
        final TextView timeoutLabel = display.makeTextView();
        timeoutLabel.setTextSize(18);
        timeoutLabel.setText(" Interaction Timeout" + config.format(": %d min ", config.interactionTimeout));
        SeekBar seekBarTimeout = display.makeSeekBar();
        // Timeout runs from 0 to 20 minutes, and 0 gets no special text.
        seekBarTimeout.setMax(20);
        seekBarTimeout.setProgress(config.interactionTimeout);
        seekBarTimeout.setOnSeekBarChangeListener(new TimeoutSeekBarListener(config, timeoutLabel));
        LinearLayout layout3 = new LinearLayout(config);
        layout3.setOrientation(LinearLayout.VERTICAL);
        layout3.addView(timeoutLabel);
        layout3.addView(seekBarTimeout);

        config.setMargins(seekBarTimeout, 10, 10, 12, 0);

        // Groups are added brightness first, then interval, then timeout; each gets a 15 top
        // margin and a 2 border.
        LinearLayout content = new LinearLayout(config);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(layout2);
        config.setTopMargin(layout2, 15);
        config.setViewBorder(layout2, 2);
        content.addView(layout1);
        config.setTopMargin(layout1, 15);
        config.setViewBorder(layout1, 2);
        if (sTracksRoot.extendedFeatures)
        {
            content.addView(layout3);
            layout3.setBackgroundColor(Color.LTGRAY);
            config.setTopMargin(layout3, 15);
            config.setViewBorder(layout3, 2);
        }

        // dpToPx(5) is used on the left and right, and three times that at the bottom.
        int i = config.dpToPx(5.0F);
        content.setPadding(i, 0, i, 3 * i);
        display.setContentView(content);

        display.setNeutralButton(config.okText, new ConfirmClickListener(config));
        display.setNegativeButton(config.cancelText, new SelectionClickListener(config, remember, remember2));
        display.setOnCancelListener(new ResumeCancelListener(config, remember, remember2, display));

        display.displayDialog();
    }
}
