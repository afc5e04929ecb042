package com.dsi.ant.plugins.antplus.pcc;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives the wheel distance, for a wheel of the given circumference. */
public abstract class f_2 {
    protected final BigDecimal wheelCircumference;

    public f_2(BigDecimal wheelCircumference) {
        this.wheelCircumference = wheelCircumference;
    }

    public abstract void a(long estTimestamp, EnumSet<EventFlag> eventFlags, j_2 dataSource, BigDecimal value);
}
