package com.dsi.ant.plugins.antplus.pcc;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the status of a crank parameter value. */
public enum i_2 {
    UNKNOWN,
    SET;

    /** The status for a crank parameter value: 0 is unknown. */
    public static i_2 i(int value) {
        return value == 0 ? UNKNOWN : SET;
    }
}
