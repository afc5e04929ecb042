package app.ant.receivers;

import app.ant.status.DeviceState;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives the state changes of a connected device. */
public interface DeviceStateListener {
    void onDeviceStateChange(DeviceState state);
}
