/*
 * Callback that delivers left and right BigDecimal values with two int arguments, lr and td, plus
 * timestamp and flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface PairDataListener
  {

  void onDualData(long estTimestamp, EnumSet<EventFlag> eventFlags, int lr, int td, BigDecimal leftValue, BigDecimal rightValue);
  }
