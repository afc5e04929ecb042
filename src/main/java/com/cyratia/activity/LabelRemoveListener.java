/*
 * Removes one label from one of three '@'-separated label lists, stores the new list in the shared
 * preferences and passes it to postStravaStatus. The mode picks the list: 1, 2 or 3 selects
 * labels1, labels2 or labels3 and the matching preference key.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;


public class LabelRemoveListener implements DialogInterface.OnClickListener
{
    final TrackListActivity activity;
    final int mode;
    final String label;

    LabelRemoveListener(TrackListActivity activity, int mode, String label)
    {
        this.activity = activity;
        this.mode = mode;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        final SharedPreferences.Editor editor = activity.prefs.edit();
        // Any other mode changes nothing, and the commit below then writes an empty edit.
        switch (mode)
        {
        case 1:
            // Only entries equal to the whole label are removed, so the label goes whether it
            // is in the middle, at the end or at the start; a label alone in the list without '@'
            // stays.
            activity.labels1 = removeLabel(activity.labels1, label);
            editor.putString("track_labels1", activity.labels1);
            TrackListActivity.postStravaStatus(activity, activity.labels1);
            break;

        case 2:
            activity.labels2 = removeLabel(activity.labels2, label);
            editor.putString("track_labels2", activity.labels2);
            TrackListActivity.postStravaStatus(activity, activity.labels2);
            break;

        case 3:
            activity.labels3 = removeLabel(activity.labels3, label);
            editor.putString("track_labels3", activity.labels3);
            TrackListActivity.postStravaStatus(activity, activity.labels3);
            break;
        }
        // commit writes the preferences synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Rebuilds the list without any part equal to label; for example, "run@ride@walk" without
     * "ride" gives "run@walk".
     */
    public static String removeLabel(String list, String label)
    {
        if (list.indexOf('@') < 0)
            return list;
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        // The limit -1 keeps trailing empty parts, so "run@ride@" without "ride" becomes "run@"
        // and the trailing separator survives.
        for (String part : list.split("@", -1))
        {
            if (part.equals(label))
                continue;
            if (!first)
                sb.append('@');
            sb.append(part);
            first = false;
        }
        return sb.toString();
    }
}
