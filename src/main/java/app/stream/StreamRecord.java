package app.stream;

import com.garmin.fit.Mesg;

/**
 * One decoded FIT message as BirthDateSaveListener hands it to StreamDispatcher; code is its global
 * message number, which picks the handlers it goes to.
 */
public class StreamRecord extends Mesg {
    public final int code;

    public StreamRecord(final Mesg mesg) {
        super(mesg);
        // Global message number of the source mesg, e.g. 0 for file_id.
        this.code = mesg.getNum();
    }
}
