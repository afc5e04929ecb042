package app.stream;

import com.garmin.fit.FileCreatorMesg;

/**
 * A decoded FIT file_creator message (number 49), as StreamDispatcher hands it to its ElevationHandlers.
 */
public class ElevationEvent extends FileCreatorMesg {
    public ElevationEvent(final StreamRecord record) {
        // The record's fields become readable through the FileCreatorMesg getters.
        super(record);
    }
}
