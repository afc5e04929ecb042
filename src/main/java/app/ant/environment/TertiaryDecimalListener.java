/*
 * Callback named onTemperatureData that delivers one BigDecimal with its data type, timestamp and
 * event flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface TertiaryDecimalListener
  {

  void onTemperatureData(long estTimestamp, EnumSet<EventFlag> eventFlags, com.dsi.ant.plugins.antplus.pcc.j_2 dataType, BigDecimal tertiaryDecimal);
  }
