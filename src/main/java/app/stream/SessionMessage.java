package app.stream;

import com.garmin.fit.Event;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.SessionTrigger;
import com.garmin.fit.Sport;

/**
 * The FIT session message (number 18) SampleStats builds when the track ends. A field is named by
 * its number, array index and subfield (0xFFFF for the main field).
 */
public class SessionMessage extends SessionMesg {
    /**
     * Event.SESSION picks the inherited setEvent(Event); the local setEvent(EventType) sets
     * event_type instead.
     */
    public SessionMessage() {
        setEvent(Event.SESSION);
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

    /**
     * Sets what ended the session (a FIT session_trigger).
     */
    public void setFlags(final int trigger) {
        // The cast keeps only the low 16 bits of trigger.
        setTrigger(SessionTrigger.getByValue((short) trigger));
    }

    /**
     * Sets the sport (a FIT sport).
     */
    public void setMode(final int sport) {
        // The cast keeps only the low 16 bits of sport.
        setSport(Sport.getByValue((short) sport));
    }
}
