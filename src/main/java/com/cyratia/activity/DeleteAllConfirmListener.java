package com.cyratia.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * OK of "Delete all waypoints": deletes every .wpt file of the folder, then reloads the list.
 */
class DeleteAllConfirmListener implements DialogInterface.OnClickListener
{
    final WayPointListActivity activity;
    final File dir;

    DeleteAllConfirmListener(WayPointListActivity activity, File dir)
    {
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // listFiles gives null when dir is missing or unreadable; then nothing is deleted.
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                // Subfolders and other files stay; a failed delete goes unnoticed.
                if (file.isFile() && file.getName().endsWith(".wpt"))
                    file.delete();
            }
        }
        // Reloads even when some deletes failed.
        activity.refreshList();
    }
}
