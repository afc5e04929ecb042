package app.stream;

import com.garmin.fit.SportMesg;

/**
 * A decoded FIT sport message (number 12), as StreamDispatcher hands it to its LapHandlers.
 */
public class LapEvent extends SportMesg {
    public LapEvent(final StreamRecord record) {
        // The record's fields become readable through the SportMesg getters.
        super(record);
    }
}
