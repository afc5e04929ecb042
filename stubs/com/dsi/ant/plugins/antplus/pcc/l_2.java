package com.dsi.ant.plugins.antplus.pcc;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the flag of an R-R interval. */
public enum l_2 {
    MEASURED,
    HEART_RATE_ZERO_DETECTED
}
