/*
 * Receives ANT+ sensor callbacks from SensorHub and writes them into the shared DataService.
 * reportState dispatches on the event string. It shows toasts, logs failures, restarts ANT,
 * reconnects remembered sensors and records connections, then forwards the event through
 * broadcastDeviceMessage unless a restart path has already returned. The report methods copy each
 * measurement into DataService fields, and the cadence, heart-rate and power readings also record
 * an arrival time from getNowMillis.
 */
package com.cyratia.service;

import android.content.Context;

import app.sensors.SensorHub;

class AntEventListener extends SensorHub {
    /**
     * Shared target for all readings and state; every callback reads or writes its fields
     * directly.
     */
    final DataService service;


    AntEventListener(DataService service, Context context) {
        super(context);

        this.service = service;
    }


    @Override
    public void reportState(String type, int deviceId, String event, String state)
    {
        // Text form of the id; this string is the key compared with, and stored into, the
        // *_connect_name fields.
        String device_id = service.format3("%d", deviceId);

        // A DEAD state shows this toast and, for the four handled types, also the per-type toast
        // in the state block below.
        if (event.equals("state")) if (state.equals("DEAD")) service.showToast(type + "  " + deviceId + " " + event + " " + state);

        // These two failures hand control to re_start_ant and return early, so the event is never
        // broadcast.
        if (event.equals("stopped")) {
            if (state.equals("OTHER_FAILURE") || state.equals("CHANNEL_NOT_AVAILABLE")) {
                service.log_timestamped(service.format3("ANT: %-7s %s", type, state));
                service.re_start_ant(state);
                return;
            }
        }

        // Every connect failure is logged, but only a search timeout restarts ANT and skips the
        // broadcast.
        if (event.equals("connect_failed")) {
            service.log_timestamped(service.format3("ANT: %-7s %s", type, event));

            if (state.equals("SEARCH_TIMEOUT")) {
                service.re_start_ant(state);
                return;
            }
        }

        // A discovered device is connected only when its id equals the name last remembered for
        // that sensor kind, so previously used sensors reconnect on their own; one id can match
        // several kinds.
        if (event.equals("device")) {
            if (device_id.equals(service.hrate_connect_name)) service.ant_manager.connectHeartRate(device_id);

            if (device_id.equals(service.power_connect_name)) service.ant_manager.connectPower(device_id);

            if (device_id.equals(service.cadence_connect_name)) service.ant_manager.connectCadence(device_id);

            if (device_id.equals(service.temp_connect_name)) service.ant_manager.connectTemp(device_id);
        }

        // Each connect overwrites the remembered name with the new id and raises the reconnect
        // count, so a count of 0 marks a connection with none recorded before.
        if (event.equals("connected")) {
            if (type.equals("hrate")) {
                service.showToast("ANT+ HR-Sensor: "+device_id);
                // The sound plays only before the count is first incremented, never on reconnects.
                if (service.hrate_reconnect_count == 0) service.playSoundIndex(0);

                service.hrate_connect_name = device_id;
                service.hrate_reconnect_count += 1;
            }

            if (type.equals("power")) {
                service.showToast("ANT+ PWR-Sensor: "+device_id);
                if (service.power_reconnect_count == 0) service.playSoundIndex(1);

                service.power_connect_name = device_id;
                service.power_reconnect_count += 1;
            }

            if (type.equals("cadence")) {
                service.showToast("ANT+ CAD-Sensor: "+device_id);
                service.cadence_connect_name = device_id;
                service.cadence_reconnect_count += 1;
            }

            if (type.equals("temp")) {
                service.showToast("ANT+ Temp-Sensor: "+device_id);
                service.temp_connect_name = device_id;
                service.temp_reconnect_count += 1;
            }
        }

        if (event.equals("state")) {
            if (type.equals("hrate")) service.showToast(service.format3("ANT+ HR %s : %s", device_id, state));

            if (type.equals("power")) service.showToast(service.format3("ANT+ PWR %s : %s", device_id, state));

            // Cadence and temperature show the stored connect name rather than the reporting id.
            if (type.equals("cadence")) service.showToast(service.format3("ANT+ CAD %s : %s", service.cadence_connect_name, state));

            if (type.equals("temp")) service.showToast(service.format3("ANT+ TEMP %s : %s", service.temp_connect_name, state));
        }

        // Reached for every event except the two early-return restart cases.
        service.broadcastDeviceMessage(type, deviceId, event, state);
    }


    @Override
    public void reportPowerMeterCadence(int eid, long time, float cadence)
    {
        service.cad_rate = cadence;
    }


    @Override
    public void reportWheelDistance(int eid, long time, float distance)
    {
        service.trk_distance = distance;
    }


    @Override
    public void reportSpeedKph(int eid, long time, float speed)
    {
        // Converts km/h to m/s: 36 kph becomes 10.0.
        service.gps_located_speed = speed/3.6f;
    }


    @Override
    public void reportCadence(int eid, long time, float cadence)
    {
        // Arrival time comes from getNowMillis, not from the sensor's own time argument.
        service.cad_last_time = service.getNowMillis();
        service.cad_rate = cadence;
    }


    @Override
    public void reportTorque(int eid, long time, float torque)
    {
        service.pwr_torque = torque;
    }


    @Override
    public void reportTemperature(int eid, long time, float temperature)
    {
        service.getNowMillis();
        service.tmp_temp = temperature;
    }


    @Override
    public void reportHeartRateVariability(int eid, long time, float rrSum, int artefactCount, int lastInterval, int rrMin, int rrMax, float rrMean, float sdnn, float rmssd, float pnn50)
    {
        service.hrt_rate_variability = (int) rrSum;
        service.hrt_artefacts = artefactCount;
        service.hrt_percentage = lastInterval;
        service.hrt_sdnn = sdnn;
        service.hrt_rmssd = rmssd;
        service.hrt_pnn50 = pnn50;
    }


    @Override
    public void reportHeartRate(int eid, long time, int hrate, long beatCount)
    {
        service.hrt_last_time = service.getNowMillis();
        service.hrt_rate = hrate;
        // hrt_max keeps the highest rate seen; lower readings leave it unchanged.
        if (hrate > service.hrt_max) service.hrt_max = hrate;
    }


    @Override
    public void reportPower(int eid, long time, float power)
    {
        // Adding 0.5 before the truncating cast rounds non-negative power to the nearest watt:
        // 249.6 becomes 250, and 249.4 becomes 249.
        double p = power;
        p += 0.5;

        service.pwr_last_time = service.getNowMillis();
        service.pwr_rate = (int) p;
    }
}
