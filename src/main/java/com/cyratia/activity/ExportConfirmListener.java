/*
 * Confirm handler for the export dialog. It reads the chosen range and format radio buttons, sets
 * up and shows the activity's shared progress dialog, and starts an ExportTask. The task gets this
 * listener itself plus both ids, so the label, file and activity fields stay reachable through the
 * listener.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import java.io.File;

import dialogs.AlertDialogFragment;

class ExportConfirmListener implements DialogInterface.OnClickListener
{

    final TrackListActivity activity;
    final RadioGroup rangeGroup;
    final RadioGroup formatGroup;
    final String fitLabel;
    final String gpxLabel;
    final File fitFile;
    final File gpxFile;
    final File combinedFile;
    final AlertDialogFragment dialog;

    ExportConfirmListener(TrackListActivity activity, RadioGroup rangeGroup, RadioGroup formatGroup, String fitLabel,
            String gpxLabel, File fitFile, File gpxFile, File combinedFile, AlertDialogFragment dialog)
    {
        this.activity = activity;
        this.rangeGroup = rangeGroup;
        this.formatGroup = formatGroup;
        this.fitLabel = fitLabel;
        this.gpxLabel = gpxLabel;
        this.fitFile = fitFile;
        this.gpxFile = gpxFile;
        this.combinedFile = combinedFile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // getCheckedRadioButtonId returns -1 when no button is checked, and for the format group
        // that case falls into the GPX branch below.
        int range = rangeGroup.getCheckedRadioButtonId();
        int format = formatGroup.getCheckedRadioButtonId();

        activity.progressDialog.setProgressStyle(1);

        // 9001 is the id given to the FIT radio button
        if (format == 9001)
        {
            activity.progressDialog.setTitle("FIT Export");
            activity.progressDialog.setMessage(fitLabel);
        }
        else
        {
            activity.progressDialog.setTitle("GPX Export");
            activity.progressDialog.setMessage(gpxLabel);
        }
        // The dialog is fully configured and shown before the task is created, so the task starts
        // with it already on screen.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressFormat("%d / %d");
        activity.progressDialog.setProgressDrawable(activity.uploadIcon);
        activity.progressDialog.displayDialog();

        ExportTask task = new ExportTask(this, format, range);
        task.execute();
    }

}
