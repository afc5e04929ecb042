package app.stream;

import com.garmin.fit.WeightScaleMesg;

/**
 * A decoded FIT weight_scale message (number 30), as StreamDispatcher hands it to its HrvHandlers.
 */
public class HrvEvent extends WeightScaleMesg {
    public HrvEvent(final StreamRecord record) {
        // The record's fields become readable through the WeightScaleMesg getters.
        super(record);
    }
}
