package app.stream;

import com.garmin.fit.VideoClipMesg;

/**
 * A decoded FIT video_clip message (number 187), as StreamDispatcher hands it to its GradeZoneHandlers.
 */
public class GradeZoneEvent extends VideoClipMesg {
    public GradeZoneEvent(final StreamRecord record) {
        // The record's fields become readable through the VideoClipMesg getters.
        super(record);
    }
}
