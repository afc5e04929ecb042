package track;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import app.stream.DateTime;
import app.stream.DistanceEvent;
import app.stream.DistanceHandler;
import app.stream.LayoutToggleClickListener;
import app.stream.LayoutToggleHandler;
import app.stream.PanEvent;
import app.stream.PanHandler;
import app.stream.RadiusEvent;
import app.stream.RadiusSeekListener;
import app.stream.TrackFileStats;
import app.stream.TrackStatsEvent;
import app.stream.TrainingEvent;
import app.stream.TrainingHandler;
import app.stream.ZeroEvent;
import app.stream.ZeroEventHandler;

/**
 * A visitor for incoming FIT messages, forwarding what it finds to the owning FitReader.
 *
 * Each lap message is counted through onMessage(). For each record message we
 * compute degrees from the integer semicircles and convert the timestamps, which
 * are relative to a base timestamp of 00:00 01/01/1990 UTC, to Unix timestamps
 * in milliseconds. Records without a position are skipped.
 *
 * The first point of the file is reported through onHeader() and every point
 * is passed to the abstract onPoint() method.
 */
class FitRecordListener implements
        LayoutToggleHandler, TrackFileStats, RadiusSeekListener, DistanceHandler,
        TrainingHandler, ZeroEventHandler, PanHandler {

    /**
     * A new listener is made for each decode(), so all counts start at 0 per file.
     */
    final FitReader owner;
    int messageCount;
    int pointCount;
    int lapCount;

    FitRecordListener(FitReader owner) {
        this.owner = owner;
    }

    @Override
    public void handle(DistanceEvent fitMessage) {
        // Passes the count before incrementing it, so the first call gets 0.
        owner.onMessage(messageCount++);
    }

    /**
     * When a record is encountered, we fill out the Location fields from the
     * fields in the FIT record.
     * @param fitRecord the incoming FIT record
     */
    @Override
    public void consume(LayoutToggleClickListener fitRecord) {
        DateTime date = fitRecord.getDateTime(fitRecord.fieldId(253, 0, 0xFFFF));
        // A record without a timestamp is placed at the FIT epoch, FIT_BASE_TIME * 1000 ms, not at
        // Unix 0.
        long longTime = (date != null ? fitRecord.getDateTime(fitRecord.fieldId(253, 0, 0xFFFF)).getValue() : 0L)
                + FitMessageBase.FIT_BASE_TIME;
        longTime *= 1000L;
        Location point = new Location("fit");
        point.setTime(longTime);
        // Missing coordinates default to 0, and the check below drops any record with a 0
        // coordinate.
        int latitude = fitRecord.getInteger(0, 0, 0xFFFF) != null ? fitRecord.getInteger(0, 0, 0xFFFF) : 0;
        int longitude = fitRecord.getInteger(1, 0, 0xFFFF) != null ? fitRecord.getInteger(1, 0, 0xFFFF) : 0;
        Float altval = fitRecord.getFloat(2, 0, 0xFFFF);
        double altitude = altval != null ? fitRecord.getFloat(2, 0, 0xFFFF) : 0.0;

        byte altSpeed = 0;
        if (fitRecord.getByte(13, 0, 0xFFFF) != null) {
            altSpeed = fitRecord.getByte(13, 0, 0xFFFF);
        }

        Float disval = fitRecord.getFloat(5, 0, 0xFFFF);
        double distance = disval != null ? fitRecord.getFloat(5, 0, 0xFFFF) : 0.0;
        int iCdc = 0;
        Short sHdr = fitRecord.getShort(3, 0, 0xFFFF);
        double heartRate = sHdr != null ? fitRecord.getShort(3, 0, 0xFFFF) : 0.0;

        if (fitRecord.getShort(4, 0, 0xFFFF) != null) {
            iCdc = fitRecord.getShort(4, 0, 0xFFFF);
        }
        double speed = 0;
        Float spdval = fitRecord.getFloat(6, 0, 0xFFFF);
        if (spdval != null) {
            speed = fitRecord.getFloat(6, 0, 0xFFFF);
        }
        float power = 0;
        if (fitRecord.getInteger(7, 0, 0xFFFF) != null) {
            power = fitRecord.getInteger(7, 0, 0xFFFF);
        }
        if (fitRecord.getShort(31, 0, 0xFFFF) != null) {
            Short spd = fitRecord.getShort(31, 0, 0xFFFF);
        }

        //Our points must have a lat and lng for us to use them.
        if (longitude == 0 || latitude == 0) {
            return;
        }

        //Semicircles to degrees.
        point.setLatitude(latitude * 180.0 / (1L << 31));
        point.setLongitude(longitude * 180.0 / (1L << 31));
        point.setAltitude(altitude);
        point.setSpeed((float) speed);
        // The header comes from the first kept point, not the first record. lapCount then counts
        // the session-type messages seen before it. The name uses the device zone and the same
        // pattern as GpxReader.readStartTime().
        if (pointCount == 0) {
            SimpleDateFormat foo = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
            foo.setTimeZone(TimeZone.getDefault());
            String fileBaseName = foo.format(longTime);
            owner.onHeader(lapCount, fileBaseName);
        }
        // pointCount advances only for kept points. Heart rate and power are truncated to int.
        owner.onPoint(pointCount, point, distance, (int) heartRate, (int) power);
        pointCount++;
    }

    @Override
    public void update(TrackStatsEvent activity) {
        DateTime date = activity.getDateTime(activity.fieldId(253, 0, 0xFFFF));
        Short time = activity.getShort(11, 0, 0xFFFF);
        if (time != null) {
            Short s2 = activity.getShort(11, 0, 0xFFFF);
        }
    }

    @Override
    public void apply(RadiusEvent deviceInfo) {
        deviceInfo.readInteger(0, 0, 0xFFFF);
        if (deviceInfo.count() != 0) {
            deviceInfo.count();
        }
        deviceInfo.readShort(2, 0, 0xFFFF);
        deviceInfo.readFloat(4, 0, 0xFFFF);
    }

    @Override
    public void apply(TrainingEvent session) {
        // onLap() runs before the count rises.
        owner.onLap();
        lapCount++;
    }

    @Override
    public void handle(ZeroEvent event) {
        if (event.getDateTime() != null) {
            long ts = event.getDateTime().getValue();
        }
        if (event.getEventData(0, 0, 0xFFFF) != null) {
            int ss = event.getEventData(0, 0, 0xFFFF).intValue();
        }
        if (event.getEventData(1, 0, 0xFFFF) != null) {
            int un = event.getEventData(1, 0, 0xFFFF).intValue();
        }
    }

    //Unimplemented FIT message types

    @Override
    public void onPan(PanEvent message) {
    }

}
