/*
 * Forwards temperature readings and request-completion events to the hub, reaching it through
 * whichever owner was passed in.
 */
package app.sensors;

import java.math.BigDecimal;
import java.util.EnumSet;

import app.ant.environment.EnvironmentListener;
import app.ant.receivers.RequestFinishedListener;
import app.ant.defines.EventFlag;
import app.ant.status.RequestStatus;

class PowerCalibrationListener implements EnvironmentListener, RequestFinishedListener {

    /**
     * The constructor used fixes which callback works. onEnvironmentData casts owner to
     * ConnectionHandler and onRequestFinished casts it to SensorHub, so the other cast throws
     * ClassCastException.
     */
    final Object owner;
    final int index;

    public PowerCalibrationListener(ConnectionHandler connectionHandler, int index) {
        owner = connectionHandler;
        this.index = index;
    }

    public PowerCalibrationListener(SensorHub sensorHub, int index) {
        owner = sensorHub;
        this.index = index;
    }

    @Override
    public void onEnvironmentData(final long now, final EnumSet<EventFlag> fl, final BigDecimal currentTemperature, final long eventCount, final BigDecimal lowLast24Hours, final BigDecimal highLast24Hours) {
        // The temperature passed on is the reading minus a fixed 17.5; for a reading of 20.0 that
        // gives 2.5.
        final float temperature = currentTemperature.floatValue() - 17.5f;
        ((ConnectionHandler)owner).host.reportTemperature(index, now, temperature);
    }

    /**
     * Reports the status text under "power" with key "calibration", using index as the id.
     */
    @Override
    public void onRequestFinished(RequestStatus event) {
        ((SensorHub)owner).reportState("power", index, "calibration", event.toString());
    }
}
