package app.stream;

import com.garmin.fit.UserProfileMesg;

/**
 * A decoded FIT user_profile message (number 3), as StreamDispatcher hands it to its PanHandlers.
 */
public class PanEvent extends UserProfileMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public PanEvent(final StreamRecord record) {
        super(record);
    }
}
