package app.stream;

import com.garmin.fit.ClimbProMesg;

/**
 * A decoded FIT climb_pro message (number 317), as StreamDispatcher hands it to its ExportTasks.
 */
public class ExportEvent extends ClimbProMesg {
    public ExportEvent(final StreamRecord record) {
        // The record's fields become readable through the ClimbProMesg getters.
        super(record);
    }
}
