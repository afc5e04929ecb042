package app.stream;

import com.garmin.fit.MesgDefinition;

/**
 * One FIT message definition (the layout of the messages with one local number) as the decoder
 * reads it, handed to StreamDispatcher.onEvent.
 */
public class StreamItem {
    /**
     * Only the reference is final; the definition is the caller's object.
     */
    public final MesgDefinition definition;

    public StreamItem(final MesgDefinition definition) {
        this.definition = definition;
    }
}
