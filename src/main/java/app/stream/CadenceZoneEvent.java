package app.stream;

import com.garmin.fit.VideoMesg;

/**
 * A decoded FIT video message (number 184), as StreamDispatcher hands it to its CadenceZoneHandlers.
 */
public class CadenceZoneEvent extends VideoMesg {
    public CadenceZoneEvent(final StreamRecord record) {
        // The record's fields become readable through the VideoMesg getters.
        super(record);
    }
}
