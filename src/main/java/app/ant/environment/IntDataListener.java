/*
 * Callback that delivers one int value with its data type, estimated timestamp and event flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.util.EnumSet;

public interface IntDataListener
  {

  void onIntegerData(long estTimestamp, EnumSet<EventFlag> eventFlags, com.dsi.ant.plugins.antplus.pcc.j_2 dataType, int value);
  }
