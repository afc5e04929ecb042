package app.stream;

import com.garmin.fit.GyroscopeDataMesg;

/**
 * A decoded FIT gyroscope_data message (number 164), as StreamDispatcher hands it to its LongClickHandlers.
 */
public class LabelLongClickListener extends GyroscopeDataMesg {
    public LabelLongClickListener(final StreamRecord record) {
        // The record's fields become readable through the GyroscopeDataMesg getters.
        super(record);
    }
}
