package app.stream;

import com.garmin.fit.CoursePointMesg;

/**
 * A decoded FIT course_point message (number 32), as StreamDispatcher hands it to its PaceHandlers.
 */
public class PaceEvent extends CoursePointMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public PaceEvent(final StreamRecord record) {
        super(record);
    }
}
