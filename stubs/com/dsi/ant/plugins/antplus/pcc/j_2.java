package com.dsi.ant.plugins.antplus.pcc;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): where a bike power value comes from. */
public enum j_2 {
    SENSOR
}
