package app.stream;

import com.garmin.fit.VideoTitleMesg;

/**
 * A decoded FIT video_title message (number 185), as StreamDispatcher hands it to its HeartRateZoneHandlers.
 */
public class HeartRateZoneEvent extends VideoTitleMesg {
    public HeartRateZoneEvent(final StreamRecord record) {
        // The record's fields become readable through the VideoTitleMesg getters.
        super(record);
    }
}
