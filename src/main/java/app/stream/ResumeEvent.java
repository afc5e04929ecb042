package app.stream;

import com.garmin.fit.StressLevelMesg;

/**
 * A decoded FIT stress_level message (number 227), as StreamDispatcher hands it to its ResumeHandlers.
 */
public class ResumeEvent extends StressLevelMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public ResumeEvent(final StreamRecord record) {
        super(record);
    }
}
