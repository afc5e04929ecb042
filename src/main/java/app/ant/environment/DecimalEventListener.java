/*
 * Callback that carries a single BigDecimal event value with its estimated timestamp and event
 * flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface DecimalEventListener
  {

  public void onDecimalEvent(long estTimestamp, EnumSet<EventFlag> eventFlags,
                             BigDecimal decimalEventData);
  }
