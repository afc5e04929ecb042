package app.stream;

import com.garmin.fit.DeviceSettingsMesg;

/**
 * A decoded FIT device_settings message (number 2), as StreamDispatcher hands it to its MarginSeekListeners.
 */
public class MarginSeekEvent extends DeviceSettingsMesg {
    public MarginSeekEvent(final StreamRecord record) {
        // The record's fields become readable through the DeviceSettingsMesg getters.
        super(record);
    }
}
