/*
 * Settings entry that lists every data page as a row with a checkbox, its name and a delete
 * button. The rows are built from config.pageViews, with pageNames and pageVisible read at the
 * same index. Each checkbox starts from pageVisible, and its change listener gets the row's name
 * text. Each delete button carries its page index as a tag and gets a ListItemRemoveListener built
 * with the dialog. OK passes the checkbox array to ViewSelectionListener, which reads it when
 * pressed.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

// sTracksConfig
class SettingsEntry5 extends sTracksConfig.LabeledAction {

    final sTracksConfig config;

    SettingsEntry5(sTracksConfig config, String url) {
        config.super(url);
        this.config = config;
    }

    @Override
    public void execute() {
        sTracksConfig config = this.config;
        View[] views = config.pageViews;
        CheckBox[] checks = new CheckBox[views.length];
        // Both arrays are sized from pageViews, so pageNames and pageVisible must be at least that
        // long.
        ImageButton[] deletes = new ImageButton[views.length];
        AlertDialogFragment dialog = new AlertDialogFragment(config);
        dialog.setWindowAnimations(R.style.MyDialogStyle);
        dialog.setTitle(config.dataPagesTitle);
        config.setHelpPage(dialog, "data_pages.html");
        LinearLayout layout = new LinearLayout(config);
        layout.setOrientation(LinearLayout.VERTICAL);
        int d10 = config.dpToPx(10f);
        layout.setPadding(d10, d10, d10, 0);
        for (int i = 0; i < config.pageViews.length; i++) {
            TextView text = dialog.makeTextView();
            text.setTextSize(19f);
            text.setText("  " + config.pageNames[i]);
            text.setSingleLine(true);
            // delete button
            deletes[i] = new ImageButton(dialog.getContext());
            deletes[i].setImageResource(R.drawable.ic_delete_black_24dp);
            deletes[i].setTag(i); // index in views array
            deletes[i].setOnClickListener(new ListItemRemoveListener(config, dialog));
            CheckBox box = dialog.makeCheckBox();
            boolean on = config.pageVisible[i];
            box.setChecked(on);
            box.setTextSize(17f);
            checks[i] = box;
            ImageButton del = deletes[i];
            box.setOnCheckedChangeListener(new EnableOnCheckListener(config, text));
            LinearLayout row = new LinearLayout(config);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(box);
            row.addView(text);
            config.setWeight(text, 1f);
            row.addView(deletes[i]);
            // With weight 1, the name takes the row width left between the checkbox and the
            // 25-wide delete button.
            config.setWidth(deletes[i], 25);
            layout.addView(row);
            config.setTopMargin(row, 2);
            config.setBottomMargin(row, 2);
            // enable state
            text.setEnabled(box.isChecked());
            // The name and the delete button start enabled only for pages that are visible.
            deletes[i].setEnabled(box.isChecked());
        }
        // first page is always enabled
        checks[0].setChecked(true);
        // Page 0 is locked as checked and marked visible in config before display, so at least one
        // page stays shown; this needs pageViews to be non-empty.
        checks[0].setEnabled(false);
        config.pageVisible[0] = true;
        dialog.setContentView(layout);
        dialog.setNeutralButton(config.okText, new ViewSelectionListener(config, checks));
        dialog.setNegativeButton(config.cancelText, null);
        dialog.setOnCancelListener(new DialogCancelListener3(config));
        dialog.displayInline();
        return;
    }

}
