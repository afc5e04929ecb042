package app.stream;

/**
 * Receives the FIT monitoring_info messages (number 103) that StreamDispatcher decodes.
 */
public interface TimingHandler {
    /**
     * event is a MonitoringInfoMesg, so SDK getters read its fields.
     */
    void handle(TimingEvent event);
}
