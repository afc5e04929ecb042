package com.dsi.ant.plugins.antplus.pcc;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the state of a heart-rate value. */
public enum k_2 {
}
