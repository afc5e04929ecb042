package app.stream;

import com.garmin.fit.PowerZoneMesg;

/**
 * A decoded FIT power_zone message (number 9), as StreamDispatcher hands it to its FileToggleTasks.
 */
public class FileToggleEvent extends PowerZoneMesg {
    public FileToggleEvent(final StreamRecord record) {
        // The record's fields become readable through the PowerZoneMesg getters.
        super(record);
    }
}
