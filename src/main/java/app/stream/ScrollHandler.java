package app.stream;

/**
 * Receives the FIT hrm_profile messages (number 4) that StreamDispatcher decodes.
 */
public interface ScrollHandler {
    /**
     * event is an HrmProfileMesg, so SDK getters read its fields.
     */
    void handle(ScrollEvent event);
}
