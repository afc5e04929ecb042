package app.stream;

import com.garmin.fit.AntTxMesg;

/**
 * A decoded FIT ant_tx message (number 81), as StreamDispatcher hands it to its TagHandlers.
 */
public class TagEvent extends AntTxMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TagEvent(final StreamRecord record) {
        super(record);
    }
}
