/*
 * Callback named onHeartRateData that passes an int data type, a long value, a BigDecimal value
 * and a payload.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface LongDataListener
  {

  void onHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int dataType, long longData, BigDecimal decimalData, com.dsi.ant.plugins.antplus.pcc.k_2 dataPayload);
  }
