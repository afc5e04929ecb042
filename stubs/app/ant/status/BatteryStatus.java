package app.ant.status;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the battery state a device reports. */
public enum BatteryStatus {
}
