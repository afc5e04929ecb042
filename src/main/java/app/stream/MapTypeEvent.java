package app.stream;

import com.garmin.fit.DiveGasMesg;

/**
 * A decoded FIT dive_gas message (number 259), as StreamDispatcher hands it to its MapTypeHandlers.
 */
public class MapTypeEvent extends DiveGasMesg {
    public MapTypeEvent(final StreamRecord record) {
        // The record's fields become readable through the DiveGasMesg getters.
        super(record);
    }
}
