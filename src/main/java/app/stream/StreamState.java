package app.stream;

import com.garmin.fit.BufferedRecordMesgBroadcaster;
import com.garmin.fit.RecordMesg;

/**
 * Takes the decoded FIT record messages into the SDK's BufferedRecordMesgBroadcaster, which keeps
 * the last value of each record field.
 */
public class StreamState extends BufferedRecordMesgBroadcaster {
    public void consume(final RecordMesg record) {
        // Records must come in file order, since the last value of each field is kept.
        onMesg(record);
    }
}
