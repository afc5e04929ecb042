/*
 * Background task that asks the activity's API client to delete the activity for fileName and
 * shows an error message when no response comes back. In every case it then posts the list state
 * and refreshes the list.
 */
package com.cyratia.activity;

import threading.BackgroundTask;

class StravaDeleteTask extends BackgroundTask
{
    final TrackListActivity activity;
    final String fileName;

    StravaDeleteTask(TrackListActivity activity, String fileName)
    {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void doInBackground()
    {
        activity.stravaApi.deleteActivity(fileName);
        String response = activity.stravaApi.getResponse();
        if (response == null)
        {
            activity.showMessage("Strava Delete", "Something went wrong.");
        }
        TrackListActivity.postListState(activity, false);
        activity.refreshList(2, false);
    }
}
