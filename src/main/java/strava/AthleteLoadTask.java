package strava;

import threading.BackgroundTask;

// loads the athlete in the background; an expired token is refreshed on the way,
// which reports the athlete through onTokensUpdated
class AthleteLoadTask extends BackgroundTask {
    final StravaClient client;

    AthleteLoadTask(StravaClient client) {
        this.client = client;
    }

    @Override
    public void doInBackground() {
        // The three-slot array is dropped after the call; nothing here reads what getAthlete
        // leaves in it.
        client.getAthlete(new String[3]);
    }
}
