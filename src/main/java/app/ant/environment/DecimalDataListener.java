/*
 * Callback that hands over one BigDecimal value with its data type, estimated timestamp and event
 * flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface DecimalDataListener
  {

  void onDecimalData(long estTimestamp, EnumSet<EventFlag> eventFlags, com.dsi.ant.plugins.antplus.pcc.j_2 dataType, BigDecimal value);
  }
