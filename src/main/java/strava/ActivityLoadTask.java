package strava;

import java.io.File;

import threading.BackgroundTask;

// downloads one activity in the background into <id>.trk in the client's tmp folder
class ActivityLoadTask extends BackgroundTask {
    final StravaClient client;
    final String activityId;

    ActivityLoadTask(StravaClient client, String activityId) {
        this.client = client;
        this.activityId = activityId;
    }

    @Override
    public void doInBackground() {
        // The folder is a fixed absolute path; only the file name comes from the activity id.
        client.downloadActivity(activityId, new File("/sdcard/stracks/tmp", activityId + ".trk"));
    }
}
