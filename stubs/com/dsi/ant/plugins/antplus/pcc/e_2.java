package com.dsi.ant.plugins.antplus.pcc;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the auto-zero status of a power meter. */
public enum e_2 {
}
