package app.stream;

import com.garmin.fit.SegmentLeaderboardEntryMesg;

/**
 * A decoded FIT segment_leaderboard_entry message (number 149), as StreamDispatcher hands it to its ZoomHandlers.
 */
public class ZoomHolder extends SegmentLeaderboardEntryMesg {
    public ZoomHolder(final StreamRecord record) {
        super(record);
    }
}
