package app.stream;

/**
 * The FIT event types FitEncoder writes: timer start and stop, and the stop that ends a lap,
 * session or activity.
 */
public final class EventType {
    /**
     * These are the SDK constants themselves, so == against SDK values holds.
     */
    public static final com.garmin.fit.EventType START = com.garmin.fit.EventType.START;
    public static final com.garmin.fit.EventType STOP = com.garmin.fit.EventType.STOP;
    public static final com.garmin.fit.EventType STOP_ALL = com.garmin.fit.EventType.STOP_ALL;
}
