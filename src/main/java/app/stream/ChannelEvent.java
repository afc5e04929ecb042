package app.stream;

import com.garmin.fit.CameraEventMesg;

/**
 * A decoded FIT camera_event message (number 161), as StreamDispatcher hands it to its ChannelHandlers.
 */
public class ChannelEvent extends CameraEventMesg {
    public ChannelEvent(final StreamRecord record) {
        // The record's fields become readable through the CameraEventMesg getters.
        super(record);
    }
}
