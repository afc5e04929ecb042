package strava;

import android.content.Context;

/**
 * Strava helper made by the main activity (sTracksInit); nothing is called on it.
 */
public class StravaHelper {
    /**
     * The context is not kept; constructing does nothing else.
     */
    public StravaHelper(Context context) {
    }
}
