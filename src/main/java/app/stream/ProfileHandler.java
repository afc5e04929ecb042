package app.stream;

/**
 * Receives the FIT watchface_settings messages (number 159) that StreamDispatcher decodes.
 */
public interface ProfileHandler {
    /**
     * event is a WatchfaceSettingsMesg, so SDK getters read its fields.
     */
    void handle(ProfileEvent event);
}
