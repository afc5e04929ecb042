package app.stream;

import com.garmin.fit.BloodPressureMesg;

/**
 * A decoded FIT blood_pressure message (number 51), as StreamDispatcher hands it to its ZoomUpdateRunnables.
 */
public class DeferredZoomRunnable extends BloodPressureMesg {
    public DeferredZoomRunnable(final StreamRecord record) {
        // The record's fields become readable through the BloodPressureMesg getters.
        super(record);
    }
}
