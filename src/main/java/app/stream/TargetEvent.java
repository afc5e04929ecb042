package app.stream;

import com.garmin.fit.OhrSettingsMesg;

/**
 * A decoded FIT ohr_settings message (number 188), as StreamDispatcher hands it to its TargetHandlers.
 */
public class TargetEvent extends OhrSettingsMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TargetEvent(final StreamRecord record) {
        super(record);
    }
}
