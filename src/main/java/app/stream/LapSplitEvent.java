package app.stream;

import com.garmin.fit.MemoGlobMesg;

/**
 * A decoded FIT memo_glob message (number 145), as StreamDispatcher hands it to its LapSplitHandlers.
 */
public class LapSplitEvent extends MemoGlobMesg {
    public LapSplitEvent(final StreamRecord record) {
        // The record's fields become readable through the MemoGlobMesg getters.
        super(record);
    }
}
