package app.stream;

import com.garmin.fit.HrvMesg;

/**
 * A decoded FIT hrv message (number 78), as StreamDispatcher hands it to its LapCountHandlers.
 */
public class LapCountEvent extends HrvMesg {
    public LapCountEvent(final StreamRecord record) {
        // The record's fields become readable through the HrvMesg getters.
        super(record);
    }
}
