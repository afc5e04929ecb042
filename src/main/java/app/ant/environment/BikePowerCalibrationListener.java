/*
 * Callback that receives a bike power calibration message along with its estimated timestamp and
 * event flags.
 */
package app.ant.environment;

import app.ant.defines.EventFlag;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;

import java.util.EnumSet;

public interface BikePowerCalibrationListener
  {

  void onCalibrationMessage(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.CalibrationMessage message);
  }
