package app.stream;

import com.garmin.fit.Event;
import com.garmin.fit.EventMesg;

/**
 * A FIT timer event message (number 21): SampleStats builds a stop and a start for each pause. A
 * field is named by its number, array index and subfield (0xFFFF for the main field).
 */
public class TimerEventMessage extends EventMesg {
    /**
     * Event.TIMER picks the inherited setEvent(Event); the local setEvent(EventType) sets
     * event_type instead.
     */
    public TimerEventMessage() {
        setEvent(Event.TIMER);
    }

    /**
     * subfield 0xFFFF writes the main field.
     */
    public void setField(final int num, final int index, final Object value, final int subfield) {
        setFieldValue(num, index, value, subfield);
    }

    /**
     * Sets the local message number the record header gives the message in the file.
     */
    public void setHeader(final int localNum) {
        setLocalNum(localNum);
    }

    public void setEvent(final com.garmin.fit.EventType type) {
        setEventType(type);
    }
}
