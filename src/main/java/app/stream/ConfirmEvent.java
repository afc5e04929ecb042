package app.stream;

import com.garmin.fit.DeveloperDataIdMesg;

/**
 * A decoded FIT developer_data_id message (number 207), as StreamDispatcher hands it to its ConfirmDialogClickListeners.
 */
public class ConfirmEvent extends DeveloperDataIdMesg {
    public ConfirmEvent(final StreamRecord record) {
        // The record's fields become readable through the DeveloperDataIdMesg getters.
        super(record);
    }
}
