package app.stream;

/**
 * Receives every decoded FIT message.
 */
public interface TimerCancelListener {
    void dispatch(StreamRecord record);
}
