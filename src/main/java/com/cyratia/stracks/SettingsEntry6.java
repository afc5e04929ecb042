/*
 * Settings entry for the data field layout: three label-and-seek-bar rows for corner radius, field
 * margin and border width, followed by a choice between two typefaces. Each seek bar starts from
 * its config value, and its listener gets the row's label. The radio group is read by
 * FontSelectListener when OK is pressed, and a cancel goes to EmptyCancelListener.
 */
package com.cyratia.stracks;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

// Display Settings

class SettingsEntry6 extends sTracksConfig.LabeledAction
{
    final sTracksConfig config;

    SettingsEntry6(sTracksConfig config, String title)
    {
        config.super(title);
        this.config = config;
    }

    @Override
    public void execute()
    {
        // Radio ids are fixed: 1000 for System Monospace and 2000 for Roboto Regular, with 1000
        // checked by default.
        int fontId = 1000;
        AlertDialogFragment alertdialogfragment = new AlertDialogFragment(config);
        alertdialogfragment.setWindowAnimations(0x7f0d000b);
        alertdialogfragment.setTitle(config.dataLayoutTitle);
        config.setHelpPage(alertdialogfragment, "data_layout.html");
        LinearLayout linearlayout = new LinearLayout(config);
        // Orientation 1 makes the outer container a vertical column; the rows below use 0, which
        // is horizontal.
        linearlayout.setOrientation(1);
        int i = config.dpToPx(10.0F);
        linearlayout.setPadding(i, i, i, 0);
        TextView textview = alertdialogfragment.makeTextView();
        textview.setTextSize(18F);
        // The format puts two spaces between name and value; radius 4, for example, shows as "
        // Radius  4".
        textview.setText(config.format(" %s  %d", new Object[] {
            "Radius", Integer.valueOf(config.cornerRadius)
        }));
        SeekBar seekbar = alertdialogfragment.makeSeekBar();
        // The radius and margin bars run from 0 to 15 and start directly at the config value.
        seekbar.setMax(15);
        seekbar.setProgress(config.cornerRadius);
        seekbar.setOnSeekBarChangeListener(new RadiusSeekListener(config, textview));
        LinearLayout linearlayout1 = new LinearLayout(config);
        linearlayout1.setOrientation(0);
        linearlayout1.addView(textview);
        // All three rows follow the same pattern: a label 120 wide, then a seek bar with width 0
        // and weight 1 so it fills the rest of the row, with margins of 5 on the left and 10 on
        // the right.
        config.setWidth(textview, 120);
        linearlayout1.addView(seekbar);
        config.setLeftMargin(seekbar, 5);
        config.setRightMargin(seekbar, 10);
        config.setWidth(seekbar, 0);
        config.setWeight(seekbar, 1.0F);
        TextView textview1 = alertdialogfragment.makeTextView();
        textview1.setTextSize(18F);
        textview1.setText(config.format(" %s  %d", new Object[] {
            "Margin", Integer.valueOf(config.fieldMargin)
        }));
        SeekBar seekbar1 = alertdialogfragment.makeSeekBar();
        seekbar1.setMax(15);
        seekbar1.setProgress(config.fieldMargin);
        seekbar1.setOnSeekBarChangeListener(new MarginSeekListener(config, textview1));
        LinearLayout linearlayout2 = new LinearLayout(config);
        linearlayout2.setOrientation(0);
        linearlayout2.addView(textview1);
        config.setWidth(textview1, 120);
        linearlayout2.addView(seekbar1);
        config.setLeftMargin(seekbar1, 5);
        config.setRightMargin(seekbar1, 10);
        config.setWidth(seekbar1, 0);
        config.setWeight(seekbar1, 1.0F);
        TextView textview2 = alertdialogfragment.makeTextView();
        textview2.setTextSize(18F);
        textview2.setText(config.format(" %s  %d", new Object[] {
            "Border", Integer.valueOf(config.borderWidth)
        }));
        SeekBar seekbar2 = alertdialogfragment.makeSeekBar();
        // The border bar runs from 0 to 4 with progress borderWidth minus 1, which covers widths 1
        // to 5; for example, borderWidth 3 starts the bar at 2.
        seekbar2.setMax(4);
        seekbar2.setProgress(config.borderWidth - 1);
        seekbar2.setOnSeekBarChangeListener(new BorderSeekListener(config, textview2));
        LinearLayout linearlayout3 = new LinearLayout(config);
        linearlayout3.setOrientation(0);
        linearlayout3.addView(textview2);
        config.setWidth(textview2, 120);
        linearlayout3.addView(seekbar2);
        config.setLeftMargin(seekbar2, 5);
        config.setRightMargin(seekbar2, 10);
        config.setWidth(seekbar2, 0);
        config.setWeight(seekbar2, 1.0F);
        TextView textview3 = alertdialogfragment.makeTextView();
        textview3.setTextSize(19F);
        textview3.setText(config.textFontTitle);
        RadioGroup radiogroup = new RadioGroup(config);
        RadioButton radiobutton = alertdialogfragment.makeRadioButton();
        radiobutton.setText("  System Monospace");
        radiobutton.setId(1000);
        radiogroup.addView(radiobutton);
        RadioButton radiobutton1 = alertdialogfragment.makeRadioButton();
        radiobutton1.setText("  Roboto Regular");
        radiobutton1.setId(2000);
        radiogroup.addView(radiobutton1);
        // This is a reference comparison: Roboto is checked only when dataTypeface is the same
        // object as robotoTypeface, and any other typeface leaves the monospace button checked.
        if(config.dataTypeface == config.robotoTypeface)
            fontId = 2000;
        radiogroup.check(fontId);
        // The radio group padding is given in raw pixels, unlike the column padding, which goes
        // through dpToPx.
        radiogroup.setPadding(15, 20, 0, 0);
        // Rows are added in the order radius, margin, border, each with a 20 top margin, followed
        // by the font title and the radio group.
        linearlayout.addView(linearlayout1);
        config.setTopMargin(linearlayout1, 20);
        linearlayout.addView(linearlayout2);
        config.setTopMargin(linearlayout2, 20);
        linearlayout.addView(linearlayout3);
        config.setTopMargin(linearlayout3, 20);
        linearlayout.addView(textview3);
        config.setTopMargin(textview3, 25);
        config.setLeftMargin(textview3, 5);
        linearlayout.addView(radiogroup);
        config.setTopMargin(radiogroup, 5);
        config.setBottomMargin(radiogroup, 20);
        alertdialogfragment.setContentView(linearlayout);
        alertdialogfragment.setNeutralButton(config.okText, new FontSelectListener(config, radiogroup));
        // Cancel has no listener.
        alertdialogfragment.setNegativeButton(config.cancelText, null);
        alertdialogfragment.setOnCancelListener(new EmptyCancelListener(config));
        alertdialogfragment.displayDialog();
    }
}
