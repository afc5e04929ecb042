package app.stream;

import com.garmin.fit.VideoDescriptionMesg;

/**
 * A decoded FIT video_description message (number 186), as StreamDispatcher hands it to its SpeedZoneHandlers.
 */
public class SpeedZoneEvent extends VideoDescriptionMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SpeedZoneEvent(final StreamRecord record) {
        super(record);
    }
}
