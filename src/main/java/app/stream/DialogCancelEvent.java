package app.stream;

import com.garmin.fit.EventMesg;

/**
 * A decoded FIT event message (number 21), as StreamDispatcher hands it to its DialogCancelListener2s.
 */
public class DialogCancelEvent extends EventMesg {
    public DialogCancelEvent(final StreamRecord record) {
        // The record's fields become readable through the EventMesg getters.
        super(record);
    }
}
