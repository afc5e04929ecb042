/*
 * Callback that receives bike power crank parameters along with their estimated timestamp and
 * event flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;

import java.util.EnumSet;

public interface CrankParametersListener
  {

  void onCrankParameters(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.CrankParameters crankParameters);
  }
