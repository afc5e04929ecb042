/*
 * Callback named onAutoZeroStatus that reports a status value with its estimated timestamp and
 * event flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import java.util.EnumSet;

public interface StatusListener
  {

  public void onAutoZeroStatus(long estTimestamp, EnumSet<EventFlag> eventFlags,
                               com.dsi.ant.plugins.antplus.pcc.e_2 status);
  }
