package app.stream;

import com.garmin.fit.Activity;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.Event;

/**
 * The FIT activity message (number 34), the event that closes the file FitEncoder writes. A field
 * is named by its number, array index and subfield (0xFFFF for the main field).
 */
public class EventMessage extends ActivityMesg {
    public EventMessage() {
        // Every activity message carries the activity event, so callers set only the event type.
        setEvent(Event.ACTIVITY);
    }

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
        // STOP_ALL is the stop that ends the activity.
        setEventType(type);
    }

    /**
     * Sets the activity type (a FIT activity: 0 manual, 1 auto multi-sport).
     */
    public void setFlags(final int type) {
        // Narrowed to short for the SDK's one-byte activity lookup.
        setType(Activity.getByValue((short) type));
    }
}
