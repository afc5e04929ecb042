package app.sensors;

import java.math.BigDecimal;
import java.util.EnumSet;

import app.ant.defines.EventFlag;

/**
 * The wheel circumference is handed to the superclass constructor; each value is reported as the
 * wheel speed in km/h for this channel.
 */
class CrankTorqueListener extends com.dsi.ant.plugins.antplus.pcc.g_2 {
    final ConnectionHandler parent;
    final int channel;

    CrankTorqueListener(ConnectionHandler parent, BigDecimal wheelCircumference, int channel){
        super(wheelCircumference);
        this.parent = parent;
        this.channel = channel;

    }

    @Override
    public void a(final long estTimestamp, final EnumSet<EventFlag> eventFlags, final com.dsi.ant.plugins.antplus.pcc.j_2 dataSource, final BigDecimal value) {
        dataSource.toString();
        dataSource.ordinal();
        float val = value.floatValue();

        parent.host.reportSpeedKph(this.channel, estTimestamp, val);
    }
}
