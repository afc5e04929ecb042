package app.stream;

/**
 * Receives the FIT device_info messages (number 23) that StreamDispatcher decodes.
 */
public interface RadiusSeekListener {
    /**
     * Named apply; event is a DeviceInfoMesg with readers by field number.
     */
    void apply(RadiusEvent event);
}
