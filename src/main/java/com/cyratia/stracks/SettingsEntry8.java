/*
 * Shows the buttons dialog: eleven spinners, bound one by one through config.bindButtonSpinner to
 * button slots 0 to 10, all offering the same labels array. Slots 0 to 5 are captioned from
 * buttonNames, and slots 6 to 10 with fixed gesture and volume-key names. OK goes to
 * ConfigPositiveListener, and cancelling the dialog goes to NoOpCancelListener.
 */
package com.cyratia.stracks;

import android.view.View;

import dialogs.AlertDialogFragment;

/**
 * Buttons
 */
class SettingsEntry8 extends sTracksConfig.LabeledAction
{
    final sTracksConfig config;

    SettingsEntry8(sTracksConfig configActivity, String name)
    {
        configActivity.super(name);
        config = configActivity;
    }

    @Override
    public void execute()
    {
        final AlertDialogFragment dialog = new AlertDialogFragment(config);
        dialog.setWindowAnimations(2131558411);
        dialog.setTitle(config.buttonsTitle);
        dialog.setIcon(-1, null);
        config.setHelpPage(dialog, "buttons.html");

        final View contentView = dialog.inflateContentView(R.layout.settings_buttons);

        // Every spinner lists all action names; a spinner position is an index into actionCodes.
        String labels[] = (config).buttonNames;

        // The first argument is the slot and the second its caption; slots 0 to 5 read
        // buttonNames[0] to buttonNames[5], so that array needs at least six entries.
        config.bindButtonSpinner(0, (config).buttonNames[0], contentView, labels, R.id.buttonspin0, R.id.buttonlabel0);

        config.bindButtonSpinner(1, (config).buttonNames[1], contentView, labels, R.id.buttonspin1, R.id.buttonlabel1);

        config.bindButtonSpinner(2, (config).buttonNames[2], contentView, labels, R.id.buttonspin2, R.id.buttonlabel2);

        config.bindButtonSpinner(3, (config).buttonNames[3], contentView, labels, R.id.buttonspin3, R.id.buttonlabel3);

        config.bindButtonSpinner(4, (config).buttonNames[4], contentView, labels, R.id.buttonspin4, R.id.buttonlabel4);

        config.bindButtonSpinner(5, (config).buttonNames[5], contentView, labels, R.id.buttonspin5, R.id.buttonlabel5);

        // single
        config.bindButtonSpinner(6, "Short Click", contentView, labels, R.id.buttonspin6, R.id.buttonlabel6);

        // long
        config.bindButtonSpinner(7, "Long Click", contentView, labels, R.id.buttonspin7, R.id.buttonlabel7);

        // volume-up
        config.bindButtonSpinner(8, "Volume +", contentView, labels, R.id.buttonspin8, R.id.buttonlabel8);

        // volume-down
        config.bindButtonSpinner(9, "Volume -", contentView, labels, R.id.buttonspin9, R.id.buttonlabel9);

        // double-click
        config.bindButtonSpinner(10, "Double Click", contentView, labels, R.id.buttonspin10, R.id.buttonlabel10);

        // As in the other settings dialogs, the neutral button confirms and the negative one
        // closes without a listener.
        dialog.setNeutralButton((config).okText, new ConfigPositiveListener(config));
        dialog.setNegativeButton((config).cancelText, null);
        dialog.setOnCancelListener(new NoOpCancelListener(config));

        dialog.displayInline();
    }
}
