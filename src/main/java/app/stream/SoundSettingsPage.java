package app.stream;

import com.garmin.fit.ExdDataFieldConfigurationMesg;

/**
 * A decoded FIT exd_data_field_configuration message (number 201), as StreamDispatcher hands it to its EmptyCancelListeners.
 */
public class SoundSettingsPage extends ExdDataFieldConfigurationMesg {
    public SoundSettingsPage(final StreamRecord record) {
        super(record);
    }
}
