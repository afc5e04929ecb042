package app.stream;

import com.garmin.fit.JumpMesg;

/**
 * A decoded FIT jump message (number 285), as StreamDispatcher hands it to its BeaconHandlers.
 */
public class BeaconEvent extends JumpMesg {
    public BeaconEvent(final StreamRecord record) {
        // The record's fields become readable through the JumpMesg getters.
        super(record);
    }
}
