package app.stream;

import com.garmin.fit.SdmProfileMesg;

/**
 * A decoded FIT sdm_profile message (number 5), as StreamDispatcher hands it to its TapHandlers.
 */
public class TapEvent extends SdmProfileMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TapEvent(final StreamRecord record) {
        super(record);
    }
}
