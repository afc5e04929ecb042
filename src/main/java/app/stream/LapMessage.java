package app.stream;

import com.garmin.fit.Event;
import com.garmin.fit.LapMesg;
import com.garmin.fit.LapTrigger;
import com.garmin.fit.Sport;

/**
 * The FIT lap message (number 19) SampleStats builds when a lap ends. A field is named by its
 * number, array index and subfield (0xFFFF for the main field).
 */
public class LapMessage extends LapMesg {
    public LapMessage() {
        // Every lap message carries the lap event, so callers set only the event type.
        setEvent(Event.LAP);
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
        // STOP_ALL is the stop that ends the lap.
        setEventType(type);
    }

    /**
     * Sets what ended the lap (a FIT lap_trigger).
     */
    public void setFlags(final int trigger) {
        // Narrowed to short for the SDK's one-byte lap_trigger lookup.
        setLapTrigger(LapTrigger.getByValue((short) trigger));
    }

    /**
     * Sets the sport (a FIT sport).
     */
    public void setMode(final int sport) {
        // Narrowed to short for the SDK's one-byte sport lookup.
        setSport(Sport.getByValue((short) sport));
    }
}
