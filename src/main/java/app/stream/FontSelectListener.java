package app.stream;

import com.garmin.fit.DiveAlarmMesg;

/**
 * A decoded FIT dive_alarm message (number 262), as StreamDispatcher hands it to its DialogCancelListeners.
 */
public class FontSelectListener extends DiveAlarmMesg {
    public FontSelectListener(final StreamRecord record) {
        // The record's fields become readable through the DiveAlarmMesg getters.
        super(record);
    }
}
