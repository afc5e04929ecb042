package app.stream;

import com.garmin.fit.GoalMesg;

/**
 * A decoded FIT goal message (number 15), as StreamDispatcher hands it to its DialogItemClickListeners.
 */
public class ClickEvent extends GoalMesg {
    public ClickEvent(final StreamRecord record) {
        // The record's fields become readable through the GoalMesg getters.
        super(record);
    }
}
