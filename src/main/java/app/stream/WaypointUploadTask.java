package app.stream;

import com.garmin.fit.BikeProfileMesg;

/**
 * A decoded FIT bike_profile message (number 6), as StreamDispatcher hands it to its CrashReportTasks.
 */
public class WaypointUploadTask extends BikeProfileMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public WaypointUploadTask(final StreamRecord record) {
        super(record);
    }
}
