package app.stream;

import com.garmin.fit.FileCapabilitiesMesg;

/**
 * A decoded FIT file_capabilities message (number 37), as StreamDispatcher hands it to its FrameHandlers.
 */
public class FrameEvent extends FileCapabilitiesMesg {
    public FrameEvent(final StreamRecord record) {
        // The record's fields become readable through the FileCapabilitiesMesg getters.
        super(record);
    }
}
