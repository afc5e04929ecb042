package app.stream;

/**
 * Receives the FIT sdm_profile messages (number 5) that StreamDispatcher decodes.
 */
public interface TapHandler {
    /**
     * event is an SdmProfileMesg, so SDK getters read its fields.
     */
    void handle(TapEvent event);
}
