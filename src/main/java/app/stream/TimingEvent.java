package app.stream;

import com.garmin.fit.MonitoringInfoMesg;

/**
 * A decoded FIT monitoring_info message (number 103), as StreamDispatcher hands it to its TimingHandlers.
 */
public class TimingEvent extends MonitoringInfoMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TimingEvent(final StreamRecord record) {
        super(record);
    }
}
