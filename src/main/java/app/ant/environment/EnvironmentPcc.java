/*
 * Connects to the environment service of the ANT+ plugin and forwards its environment data
 * messages to one listener. An instance comes only from requestScanController, which passes a
 * fresh object and the callbacks to e_2.t and returns the controller it gets back.
 * subscribeEnvironmentEvents stores the listener and subscribes to event 201. handlePluginMessage
 * then unpacks each 201 bundle and hands every other message to the base class.
 */
package app.ant.environment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.ant.defines.EventFlag;
import app.ant.pccbase.PluginPcc;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import java.math.BigDecimal;
import java.util.EnumSet;

public class EnvironmentPcc extends PluginPcc
  {

  /**
   * Holds only one listener, so a later subscription replaces the earlier one.
   */
  EnvironmentListener environmentListener;

  /**
   * Instances come only from requestScanController.
   */
  private EnvironmentPcc()
    { //Access to the constructor prevented
    }

  @Override
  protected int getRequiredServiceVersion()
    {
    return 0;
    }

  @Override
  protected String getPluginName()
    {
    return "ANT+ Plugin: Environment";
    }

  @Override
  protected Intent getServiceIntent()
    {
    Intent intent = new Intent();
    // The service is targeted by its explicit package and class name.
    intent.setComponent(new ComponentName("com.dsi.ant.plugins.antplus",
            "com.dsi.ant.plugins.antplus.environment.EnvironmentService"));
    return intent;
    }

  public static AsyncScanController<EnvironmentPcc> requestScanController(Context serviceContext, int antDeviceNumber, AsyncScanController.c_2 callbacks)
    {
    EnvironmentPcc environment = new EnvironmentPcc();
    return com.dsi.ant.plugins.antplus.pccbase.e_2.t(serviceContext, antDeviceNumber, environment, callbacks);
   }


  public void subscribeEnvironmentEvents(EnvironmentListener environmentListener)
    {
    this.environmentListener = environmentListener;
    // 201: environment data event
    subscribeToEvent(201);
    }


  @Override
  protected void handlePluginMessage(Message msg)
    {
    if (msg.arg1 == 201)
      {
      // When no listener is set, a 201 message is dropped here and is not passed to the base
      // class.
      if (environmentListener != null)
        {
        Bundle b = msg.getData();
        long estTimestamp = b.getLong("long_EstTimestamp");
        long lEventFlags = b.getLong("long_EventFlags");
        // EventFlag.fromLong turns the flag bits, which arrive packed in a long, into an EnumSet.
        EnumSet<EventFlag> eventFlags = EventFlag.fromLong(lEventFlags);
        BigDecimal currentTemperature =
                (BigDecimal) b.getSerializable("decimal_currentTemperature");
        long eventCount = b.getLong("long_eventCount");
        BigDecimal lowLast24Hours =
                (BigDecimal) b.getSerializable("decimal_lowLast24Hours");
        BigDecimal highLast24Hours =
                (BigDecimal) b.getSerializable("decimal_highLast24Hours");
        environmentListener.onEnvironmentData(estTimestamp, eventFlags,
                currentTemperature, eventCount, lowLast24Hours, highLast24Hours);
        }
      }
    else
      {
      super.handlePluginMessage(msg);
      }
    }

  }
