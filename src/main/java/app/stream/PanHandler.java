package app.stream;

/**
 * Receives the FIT user_profile messages (number 3) that StreamDispatcher decodes.
 */
public interface PanHandler {
    /**
     * Named onPan, not handle; event is a UserProfileMesg.
     */
    void onPan(PanEvent event);
}
