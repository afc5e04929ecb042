/*
 * Collects the activity's track files that match the checked filters and hands them to
 * confirmMoveAll; nothing is moved or deleted in this class. The current track is always excluded.
 * For each other file the tests run in order, and the first match adds the file and ends its
 * tests. The two checks that need only the File object come first, so a file caught by them is
 * never parsed.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.location.Location;
import android.widget.CheckBox;

import com.cyratia.widgets.IntegerPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import track.TrackFile;

class ExportOptionsListener implements DialogInterface.OnClickListener
{

    final TrackListActivity activity;
    final IntegerPicker sizePicker;
    final IntegerPicker speedPicker;
    final IntegerPicker agePicker;
    final CheckBox smallFilterBox;
    final CheckBox sizeFilterBox;
    final CheckBox speedFilterBox;
    final CheckBox ageFilterBox;

    ExportOptionsListener(TrackListActivity trackListActivity, IntegerPicker sizePicker,
            IntegerPicker speedPicker, IntegerPicker agePicker, CheckBox checkBox,
            CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3)
    {
        activity = trackListActivity;
        this.sizePicker = sizePicker;
        this.speedPicker = speedPicker;
        this.agePicker = agePicker;
        smallFilterBox = checkBox;
        sizeFilterBox = checkBox1;
        speedFilterBox = checkBox2;
        ageFilterBox = checkBox3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ArrayList<File> deleteList;

        // Limits are converted to base units; for example, a size of 50 kilobytes gives 51200
        // bytes.
        int sizeLimit = sizePicker.getValue() * 1024;
        int speedLimit = speedPicker.getValue() * 1000;
        // The long cast comes before the multiplication because days in milliseconds quickly
        // overflow an int: 30 days is 2,592,000,000 ms, above the int maximum.
        long ageLimit = (long) agePicker.getValue() * 24 * 3600 * 1000;
        deleteList = new ArrayList<File>();

        for (int i = 0; i < activity.trackFiles.size(); i++)
        {
            File current = activity.trackFiles.get(i);
            if (current.getName().equals(activity.currentTrackName)) continue;

            if (smallFilterBox.isChecked())
            {
                deleteList.add(current);
                continue;
            }
            if (sizeFilterBox.isChecked())
            {
                if (current.length() < sizeLimit)
                {
                    deleteList.add(current);
                    continue;
                }
            }
            // Parse errors go to the activity log through TrackFileStatusListener, and the parsed
            // file supplies the distance and start location used below.
            TrackFile trackFile = new TrackFileStatusListener(activity, current);
            trackFile.parse();
            if (speedFilterBox.isChecked())
            {
                if (trackFile.getDistance() < speedLimit)
                {
                    deleteList.add(current);
                    continue;
                }
            }
            if (ageFilterBox.isChecked())
            {
                Location startLocation = trackFile.getStartLocation();
                // A track with no start location has no age and is skipped.
                if (startLocation == null) continue;
                Date startDate = new Date(startLocation.getTime());
                Date now = new GregorianCalendar().getTime();
                // Files whose start lies more than ageLimit milliseconds before now are added; a
                // file exactly ageLimit old is kept.
                if (now.getTime() - startDate.getTime() > ageLimit)
                {
                    deleteList.add(current);
                }
            }
        }
        if (deleteList.size() > 0)
        {
            // This is a reference comparison. Unless the current folder is the same object as
            // trashDir, the files go to trashDir with the delete label; otherwise a null target
            // and the permanent-delete label are used.
            if (activity.currentFolder != activity.trashDir)
            {
                activity.confirmMoveAll(deleteList, activity.trashDir, activity.deleteLabel);
            }
            else
            {
                activity.confirmMoveAll(deleteList, null, activity.deletePermanentlyLabel);
            }
        }
        // The dialog is dismissed whether or not any file matched.
        dialog.dismiss();
    }

}
