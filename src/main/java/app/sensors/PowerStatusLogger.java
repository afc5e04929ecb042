/*
 * Reports each finished request's status under "power" for its channel, using the name given at
 * construction as the state key.
 */
package app.sensors;

import app.ant.receivers.RequestFinishedListener;
import app.ant.status.RequestStatus;

class PowerStatusLogger implements RequestFinishedListener {
    final SensorHub host;
    final int channel;
    final String sensorName;

    PowerStatusLogger(SensorHub owner, int channel, String name) {
        host = owner;
        this.channel = channel;
        this.sensorName = name;
    }
    @Override
    public void onRequestFinished(RequestStatus status) {
        host.reportState("power", channel, sensorName, status.toString());
    }
}
