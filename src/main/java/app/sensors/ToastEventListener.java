/*
 * Registered for many bike-power callbacks. Of these, only the calibration callback produces
 * visible output: a short toast built from the message type, its data, raw bytes and offset.
 * calibrationMessageCount on SensorHub gates that toast, so once one has been shown, later
 * calibration messages reaching any instance on that hub are skipped. The kind passed to the
 * constructor selects nothing. Each instance keeps only the ConnectionHandler, through which it
 * reaches the hub and its context.
 */
package app.sensors;

import android.widget.Toast;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

import app.ant.environment.AuxDataListener;
import app.ant.environment.AuxEventListener;
import app.ant.environment.BikePowerCalibrationListener;
import app.ant.environment.CrankParametersListener;
import app.ant.environment.DecimalDataListener;
import app.ant.environment.PowerEventListener;
import app.ant.environment.ScanEventListener;
import app.ant.receivers.PowerEventReceiver;
import app.ant.receivers.PowerMeasurementListener;
import app.ant.defines.EventFlag;

/**
 * Generic listener for bike power events; shows calibration messages as toasts
 */
class ToastEventListener implements
        PowerEventListener, BikePowerCalibrationListener, CrankParametersListener,

        PowerMeasurementListener, PowerEventReceiver, DecimalDataListener, ScanEventListener, AuxDataListener, AuxEventListener {

    final ConnectionHandler parent;

    public ToastEventListener(ConnectionHandler parent, int kind) {
        switch (kind) {
            case 1:
                this.parent = parent;
                return;
            case 2:
                this.parent = parent;
                return;
            case 3:
                this.parent = parent;
                return;
            case 4:
                this.parent = parent;
                return;
            case 5:
                this.parent = parent;
                return;
            case 6:
                this.parent = parent;
                return;
            case 7:
                this.parent = parent;
                return;
            case 8:
                this.parent = parent;
                return;
            default:
                this.parent = parent;
                return;
        }
    }

    @Override
    public void onCrankParameters(final long tm, final EnumSet<EventFlag> fl, final AntPlusBikePowerPcc.CrankParameters sta) {
        com.dsi.ant.plugins.antplus.pcc.i_2.i(sta.a());
    }

    @Override
    public void onCalibrationMessage(final long tm, final EnumSet<EventFlag> fl, final AntPlusBikePowerPcc.CalibrationMessage mes) {
        // data and offset may be null, and each is then left out of the text.
        Integer data = mes.a;
        Enum<?> type = mes.b;
        Integer offset = mes.c;
        int ordinal = type.ordinal();
        String bytes = "";
        // raw bytes are only listed for two of the message types
        if (ordinal == 7 || ordinal == 8) {
            for (byte value : mes.d)
                bytes += "[" + value + "]";
        }
        // only the first calibration message is shown
        if (this.parent.host.calibrationMessageCount++ > 0) return;
        // The text starts with the type name, then adds lines such as "\n data = 12", "\n bytes =
        // [1][-2]" and "\n offset = 3" only when present. Bytes print as signed values.
        StringBuilder sb = new StringBuilder();
        sb.append(type.toString());
        if (data != null) {
            sb.append("\n data = ");
            sb.append(data.toString());
        }
        if (bytes.length() > 0) {
            sb.append("\n bytes = ");
            sb.append(bytes);
        }
        if (offset != null) {
            sb.append("\n offset = ");
            sb.append(offset.toString());
        }
        // The toast uses the hub's context and stays for LENGTH_SHORT.
        Toast.makeText(this.parent.host.context, sb.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDecimalData(final long tm, final EnumSet<EventFlag> fl, final com.dsi.ant.plugins.antplus.pcc.j_2 dt, final BigDecimal sv) {
        dt.toString();
        sv.floatValue();
        dt.ordinal();
    }
}
