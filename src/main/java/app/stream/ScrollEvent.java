package app.stream;

import com.garmin.fit.HrmProfileMesg;

/**
 * A decoded FIT hrm_profile message (number 4), as StreamDispatcher hands it to its ScrollHandlers.
 */
public class ScrollEvent extends HrmProfileMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public ScrollEvent(final StreamRecord record) {
        super(record);
    }
}
