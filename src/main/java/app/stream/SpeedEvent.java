package app.stream;

import com.garmin.fit.NmeaSentenceMesg;

/**
 * A decoded FIT nmea_sentence message (number 177), as StreamDispatcher hands it to its SpeedHandlers.
 */
public class SpeedEvent extends NmeaSentenceMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SpeedEvent(final StreamRecord record) {
        super(record);
    }
}
