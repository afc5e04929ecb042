package app.ant.receivers;

import app.ant.defines.EventFlag;
import app.ant.status.BatteryStatus;

import java.math.BigDecimal;
import java.util.EnumSet;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives a device's battery state and operating time. */
public interface BatteryStatusListener {
    void onBatteryStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeOperatingTime, BigDecimal batteryVoltage, BatteryStatus batteryStatus, int operatingTimeResolution, int numberOfBatteries, int batteryIdentifier);
}
