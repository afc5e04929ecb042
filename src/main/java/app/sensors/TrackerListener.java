package app.sensors;

import app.ant.environment.DecimalEventListener;
import java.math.BigDecimal;
import java.util.EnumSet;
import app.ant.defines.EventFlag;
import app.ant.receivers.ElapsedTimeListener;

/**
 * Forwards decoded channel events to the owning hub's host, tagging each report with the channel
 * number given at construction.
 */
class TrackerListener implements DecimalEventListener, ElapsedTimeListener {
    final ConnectionHandler hub;
    final int channel;

    public TrackerListener(ConnectionHandler cid, int eid, int kind) {
        // every kind stores the same values
        hub = cid;
        channel = eid;
    }

    @Override
    public void onDecimalEvent(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal cadenceValue) {
        float cadence = cadenceValue.floatValue();
        hub.host.reportCadence(channel,estTimestamp,cadence);
    }

    @Override
    public void onElapsedTime(long estTimestamp, EnumSet<EventFlag> eventFlags, long elapsedTime) {
        // Throttles reports: an event is dropped until elapsedTime reaches the last reported time
        // plus batteryReportInterval, so with an interval of 300 one report passes at most every
        // 300 units.
        if (elapsedTime<hub.host.cadenceLastTime+hub.host.batteryReportInterval) return;
        hub.host.cadenceLastTime = elapsedTime;
        // Splits seconds into h:mm:ss, e.g. 3725 gives 1:02:05.
        long hours = elapsedTime/3600;
        long minutes = (elapsedTime%3600)/60;
        long seconds = elapsedTime%60;
        hub.host.reportState("cadence",channel,"battery",String.format("Time: %d:%02d:%02d",hours,minutes,seconds));
    }
}
