/*
 * Settings entry that opens one dialog for language and unit system. A spinner lists the two
 * languages, preselected from config.language, and reports changes to SpinnerItemListener. A radio
 * group shows metric or imperial from config.unitSystem. OK hands the radio group and the hidden
 * automatic box to UnitsClickListener, Cancel hands the language from before the dialog to
 * ItemClickListener, and any other cancel goes to ConfigDismissListener2.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import dialogs.AlertDialogFragment;

/**
 * Language Selection (Spinner)
 */
class SettingsEntry1 extends sTracksConfig.LabeledAction
{
    final sTracksConfig config;

    SettingsEntry1(sTracksConfig config, String name)
    {
        config.super(name);
        this.config = config;
    }

    public void execute()
    {
        final String choices[] = new String[]
                {
                        "English", "Deutsch"
                };
        String current = (config).language;
        // curr stays -1 when config.language matches neither choice; otherwise it is 0 for English
        // or 1 for Deutsch.
        int curr = -1;
        for (int i = 0; i < 2; i++)
        {
            if (choices[i].equals((config).language))
                curr = i;
        }

        final AlertDialogFragment dialog = new AlertDialogFragment(config, (config).languageTitle);
        dialog.setWindowAnimations(2131558411);
        config.setHelpPage(dialog, "language.html");

        final View contentView = dialog.inflateContentView(R.layout.settings_language);

        sTracksConfig.ItemListAdapter adapter = config.new ItemListAdapter(config, choices);
        adapter.setTheme((config).appTheme);
        adapter.setSelectedPosition(curr);
        Spinner spinner = contentView.findViewById(R.id.languageSpinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(curr);
        spinner.setPrompt((config).languageTitle);

        spinner.setOnItemSelectedListener(new SpinnerItemListener(config, adapter, choices));

        final RadioGroup unitsGroup = contentView.findViewById(R.id.unitsGroup);
        RadioButton metric = dialog.findRadioButton(R.id.metric);
        metric.setText("  " + (config).metricSystemTitle);
        // The buttons are given the fixed ids 2000 and 2001 so that 2000 + unitSystem selects one:
        // unitSystem 0 checks metric and 1 checks imperial.
        metric.setId(2000);
        RadioButton imperial = dialog.findRadioButton(R.id.imperial);
        imperial.setText("  " + (config).imperialSystemTitle);
        imperial.setId(2001);
        unitsGroup.check(2000 + (config).unitSystem);

        final CheckBox automatic = dialog.findCheckBox(R.id.automatic);
        automatic.setText("  " + (config).automaticText);
        automatic.setChecked((config).automaticUnits);
        // The automatic box is filled from config.automaticUnits but hidden, so the user cannot
        // change the state UnitsClickListener receives.
        automatic.setVisibility(View.GONE);

        dialog.setNeutralButton((config).okText, new UnitsClickListener(config, unitsGroup, automatic));
        dialog.setNegativeButton((config).cancelText, new ItemClickListener(config, current));
        dialog.setOnCancelListener(new ConfigDismissListener2(config));

        dialog.displayDialog();
    }

}
