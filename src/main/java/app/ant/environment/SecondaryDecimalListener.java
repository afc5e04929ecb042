/*
 * Callback named onPowerData that hands over one BigDecimal with its data type, timestamp and
 * event flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface SecondaryDecimalListener
  {

  void onPowerData(long estTimestamp, EnumSet<EventFlag> eventFlags, com.dsi.ant.plugins.antplus.pcc.j_2 dataType, BigDecimal secondaryDecimal);
  }
