package app.stream;

import com.garmin.fit.AntChannelIdMesg;

/**
 * A decoded FIT ant_channel_id message (number 82), as StreamDispatcher hands it to its MarkHandlers.
 */
public class MarkEvent extends AntChannelIdMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public MarkEvent(final StreamRecord record) {
        super(record);
    }
}
