package app.stream;

import com.garmin.fit.DiveSettingsMesg;

/**
 * A decoded FIT dive_settings message (number 258), as StreamDispatcher hands it to its MapTouchListeners.
 */
public class MapTouchEvent extends DiveSettingsMesg {
    public MapTouchEvent(final StreamRecord record) {
        // The record's fields become readable through the DiveSettingsMesg getters.
        super(record);
    }
}
