package app.stream;

import com.garmin.fit.WatchfaceSettingsMesg;

/**
 * A decoded FIT watchface_settings message (number 159), as StreamDispatcher hands it to its ProfileHandlers.
 */
public class ProfileEvent extends WatchfaceSettingsMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public ProfileEvent(final StreamRecord record) {
        super(record);
    }
}
