package com.cyratia.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;


/**
 * Removes one label from one of three '@'-separated label lists and saves that list in the
 * preferences.
 */
class LabelRemoveListener implements DialogInterface.OnClickListener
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
        // A mode other than 1, 2 or 3 changes nothing, but the empty edit is still committed.
        switch (mode)
        {
        case 1:
            // The "@label" form is removed first and "label@" second, so the label goes whether it
            // is in the middle, at the end or at the start; a label alone in the list without '@'
            // stays.
            activity.labels1 = activity.labels1.replace(new StringBuilder("@").append(label).toString(), "");
            activity.labels1 = activity.labels1.replace(label + "@", "");
            editor.putString("track_labels1", activity.labels1);
            TrackListActivity.postStravaStatus(activity, activity.labels1);
            break;

        case 2:
            activity.labels2 = activity.labels2.replace(new StringBuilder("@").append(label).toString(), "");
            activity.labels2 = activity.labels2.replace(label + "@", "");
            editor.putString("track_labels2", activity.labels2);
            TrackListActivity.postStravaStatus(activity, activity.labels2);
            break;

        case 3:
            activity.labels3 = activity.labels3.replace(new StringBuilder("@").append(label).toString(), "");
            activity.labels3 = activity.labels3.replace(label + "@", "");
            editor.putString("track_labels3", activity.labels3);
            TrackListActivity.postStravaStatus(activity, activity.labels3);
            break;
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
