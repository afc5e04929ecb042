package app.stream;

import com.garmin.fit.MesgWithEvent;
import com.garmin.fit.MesgWithEventBroadcaster;

/**
 * Takes the decoded FIT messages that carry an event (session, lap, event, activity, length,
 * segment lap) into the SDK's MesgWithEventBroadcaster.
 */
public class EventSink extends MesgWithEventBroadcaster {
    public void accept(final MesgWithEvent mesg) {
        // Passes the message to the broadcaster's listeners.
        onMesg(mesg);
    }
}
