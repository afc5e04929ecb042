/*
 * Callback for one environment reading: current temperature, event count, and the low and high of
 * the last 24 hours.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface EnvironmentListener
  {

  public void onEnvironmentData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal currentTemperature, long eventCount, BigDecimal lowLast24Hours, BigDecimal highLast24Hours);
  }
