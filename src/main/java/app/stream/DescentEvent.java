package app.stream;

import com.garmin.fit.VideoFrameMesg;

/**
 * A decoded FIT video_frame message (number 169), as StreamDispatcher hands it to its DescentHandlers.
 */
public class DescentEvent extends VideoFrameMesg {
    public DescentEvent(final StreamRecord record) {
        // The record's fields become readable through the VideoFrameMesg getters.
        super(record);
    }
}
