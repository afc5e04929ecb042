/*
 * Accepts extra-data and device-info callbacks and does nothing with them; the constructor ignores
 * both arguments.
 */
package app.sensors;

import app.ant.receivers.DeviceInfoListener;
import app.ant.receivers.ExtraDataListener;

class NoOpListener implements ExtraDataListener, DeviceInfoListener {
    public NoOpListener(ConnectionHandler parent, int kind) {
        switch (kind) {
            case 1:
                return;
            default:
                return;
        }
    }
}
