package app.stream;

import com.garmin.fit.AntRxMesg;

/**
 * A decoded FIT ant_rx message (number 80), as StreamDispatcher hands it to its NoteHandlers.
 */
public class NoteEvent extends AntRxMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public NoteEvent(final StreamRecord record) {
        super(record);
    }
}
