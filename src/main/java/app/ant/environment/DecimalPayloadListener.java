/*
 * Callback named onIntervalData that passes a BigDecimal argument and a payload, with timestamp
 * and flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface DecimalPayloadListener
  {

  void onIntervalData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal decimalArg, com.dsi.ant.plugins.antplus.pcc.l_2 payload);
  }
