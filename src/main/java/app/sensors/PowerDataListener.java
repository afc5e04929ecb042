/*
 * Turns power-meter callbacks into hub reports. Cadence, torque, power and auto-zero values pass
 * straight through with the channel id, and battery status is throttled and formatted as text. The
 * kind given to the constructor is ignored, so each instance serves whichever callback it is
 * subscribed to. It reaches the hub through the ConnectionHandler that created it.
 */
package app.sensors;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Locale;

import app.ant.environment.IntDataListener;
import app.ant.environment.SecondaryDecimalListener;
import app.ant.environment.StatusListener;
import app.ant.environment.TertiaryDecimalListener;
import app.ant.receivers.BatteryStatusListener;
import app.ant.status.BatteryStatus;
import app.ant.defines.EventFlag;

class PowerDataListener implements StatusListener, BatteryStatusListener, SecondaryDecimalListener, TertiaryDecimalListener, IntDataListener {

    final ConnectionHandler parent;
    final int channel;

    public PowerDataListener(ConnectionHandler parent, int channel, int kind) {
        switch (kind) {
            case 1:
                this.parent = parent;
                this.channel = channel;
                return;
            case 2:
                this.parent = parent;
                this.channel = channel;
                return;
            case 3:
                this.parent = parent;
                this.channel = channel;
                return;
            default:
                this.parent = parent;
                this.channel = channel;
                return;
        }
    }

    @Override
    public void onIntegerData(final long me, final EnumSet<EventFlag> fl, final com.dsi.ant.plugins.antplus.pcc.j_2 tp, final int cadence) {
        tp.toString();
        tp.ordinal();
        this.parent.host.reportPowerMeterCadence(this.channel, me, cadence);
    }

    /**
     * The decimal value is forwarded to reportTorque as a float.
     */
    @Override
    public void onTemperatureData(final long m, final EnumSet<EventFlag> fl, final com.dsi.ant.plugins.antplus.pcc.j_2 tp, final BigDecimal value) {
        tp.toString();
        tp.ordinal();
        float torque = value.floatValue();

        this.parent.host.reportTorque(this.channel, m, torque);
    }

    @Override
    public void onBatteryStatus(final long me, final EnumSet<EventFlag> fl, final long dt, final BigDecimal sv, final BatteryStatus ba, final int resolution, final int count, final int bits) {
        // The operating time, treated as seconds, is dt times resolution. For example, dt 1800
        // with resolution 2 gives 3600, which formats as 1:00:00.
        long s = dt * resolution;
        // Reports are throttled to one per batteryReportInterval seconds beyond the last reported
        // time.
        if (s < this.parent.host.powerLastOperatingTime + this.parent.host.batteryReportInterval)
            return;
        // powerLastOperatingTime lives on the hub, so every PowerDataListener on that hub shares
        // one throttle mark. It moves only when a report goes out.
        this.parent.host.powerLastOperatingTime = s;

        long hour = s / 3600;
        long minute = s % 3600 / 60;
        long second = s % 60;

        // Voltage is formatted with Locale.US, so its separator is a dot, while the time part uses
        // the default locale. A result looks like "Status: X;Voltage: 3.0 V;Time: 1:00:00".
        final String battery = "Status: " + ba.toString()
                + String.format(Locale.US, ";Voltage: %.1f V", sv.floatValue())
                + String.format(";Time: %d:%02d:%02d", hour, minute, second);

        this.parent.host.reportState("power", this.channel, "battery", battery);

    }

    @Override
    public void onPowerData(final long me, final EnumSet<EventFlag> fl, final com.dsi.ant.plugins.antplus.pcc.j_2 tp, final BigDecimal value) {
        tp.toString();
        tp.ordinal();
        this.parent.host.reportPower(this.channel, me, value.floatValue());
    }

    /**
     * The auto-zero value's text is reported under "auto_zero".
     */
    @Override
    public void onAutoZeroStatus(final long me, final EnumSet<EventFlag> fl, final com.dsi.ant.plugins.antplus.pcc.e_2 vt) {
        this.parent.host.reportState("power", this.channel, "auto_zero", vt.toString());
    }

}
