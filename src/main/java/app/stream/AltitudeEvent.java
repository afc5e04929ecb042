package app.stream;

import com.garmin.fit.PadMesg;

/**
 * A decoded FIT pad message (number 105), as StreamDispatcher hands it to its AltitudeHandlers.
 */
public class AltitudeEvent extends PadMesg {
    public AltitudeEvent(final StreamRecord record) {
        // The record's fields become readable through the PadMesg getters.
        super(record);
    }
}
