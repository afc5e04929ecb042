package app.ant.status;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the state of a device connection. */
public enum DeviceState {
    DEAD,
    SEARCHING,
    TRACKING
}
