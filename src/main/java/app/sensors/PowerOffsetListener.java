package app.sensors;

import java.math.BigDecimal;
import java.util.EnumSet;

import app.ant.defines.EventFlag;

class PowerOffsetListener extends com.dsi.ant.plugins.antplus.pcc.f_2 {
    final ConnectionHandler parent;
    final int channel;

    PowerOffsetListener(ConnectionHandler parent, BigDecimal wheelCircumference, int channel){
        super(wheelCircumference);
        this.parent = parent;
        this.channel = channel;

    }

    @Override
    public void a(final long estTimestamp, final EnumSet<EventFlag> eventFlags, final com.dsi.ant.plugins.antplus.pcc.j_2 dataSource, final BigDecimal value) {
        dataSource.toString();
        dataSource.ordinal();
        // The raw distance is kept on the hub before the report, which gives it relative to
        // zeroOffset; a raw 12 with zeroOffset 10 reports 2.
        parent.host.pendingZero = value.floatValue();
        parent.host.reportWheelDistance(this.channel, estTimestamp, parent.host.pendingZero - parent.host.zeroOffset);
    }
}
