package track;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.stream.DateTime;
import app.stream.EventMessage;
import app.stream.EventType;
import app.stream.FileCreatorMessage;
import app.stream.FileIdMessage;
import app.stream.FitFileException;
import app.stream.FitFileWriter;
import app.stream.LapMessage;
import app.stream.LayoutToggleClickListener;
import app.stream.SessionMessage;
import app.stream.TimerEventMessage;

/**
 * Writes one FIT activity file. start() must run before writeRecord(), addPause() or finishLap(),
 * since it creates both stats objects. stop() closes the writer, so nothing may be written after
 * it.
 */
public class FitEncoder {

    long totalElapsed;

    int lapCount;
    int lapsCompleted;
    int lapCountAtStart;

    SampleStats sessionStats;
    SampleStats lapStats;

    FitFileWriter encoder;

    public FitEncoder(File file) {
        try {
            encoder = new FitFileWriter(file, 2);
        } catch (FitFileException ex) {
            throw new IllegalStateException("Cannot open FIT output file", ex);
        }
        lapCount = 0;
        lapsCompleted = 0;
    }

    /**
     * Adds the pause from the last record to the given time to the lap and session stats,
     * and writes a Stop_All and a Start timer message for it.
     *
     * @param resumeTime Unix time in milliseconds at which the track goes on (a break point's time).
     */
    public void addPause(long resumeTime) {
        // Unix milliseconds become FIT seconds, less the last sample's FIT time. E.g. resumeTime =
        // (FIT_BASE_TIME + 1000) * 1000 with lastTime 940 gives a 60 s pause.
        long secondsPause = (resumeTime - FitMessageBase.FIT_BASE_TIME * 1000L) / 1000L - lapStats.lastTime;

        //Stop message at the current time.
        TimerEventMessage m2 = lapStats.endPause();
        // The stop goes out before the start, so the pause runs from lastTime to lastTime +
        // secondsPause.
        encoder.write(m2);
        //Start message at the current time offset by the pause period.
        TimerEventMessage m = lapStats.startPause(secondsPause);
        encoder.write(m);

        //Update stats to reflect the new pause duration.
        lapStats.pausedTime += secondsPause;
        sessionStats.pausedTime += secondsPause;
    }


    public void writeLap() {

        LapMessage m = lapStats.endLap();
        encoder.write(m);

        // A fresh object resets every lap figure, and the next sample becomes the lap's start.
        lapStats = new SampleStats(this, null);
        lapCount++;
    }

    /**
     * Writes a single FIT record containing parsed floats and integers.
     *
     * @param time     Unix time in milliseconds.
     * @param lon      longitude, stored in record field 1
     * @param lat      latitude, stored in record field 0
     * @param alt      altitude
     * @param dis      distance
     * @param spd      speed
     * @param state    active state
     * @param hr       heart rate
     * @param power    power
     * @param cadence  cadence
     * @param altspeed value stored in record field 13
     */
    public void writeRecord(long time, double lon, double lat,
                            float alt, float dis, float spd, int state,
                            int hr, int power, int cadence, int altspeed) {
        long timeStamp = (time - FitMessageBase.FIT_BASE_TIME * 1000L) / 1000L;
        // The first sample is pinned to the session start set in start(), and later ones are never
        // earlier. If the start text did not parse, that start is 0.
        if (sessionStats.sampleCount == 0)
            timeStamp = sessionStats.startTime;
        else if (timeStamp < sessionStats.startTime)
            timeStamp = sessionStats.startTime;
        lapStats.update(timeStamp, lon, lat, dis, spd, state, hr, power, cadence);
        sessionStats.update(timeStamp, lon, lat, dis, spd, state, hr, power, cadence);

        LayoutToggleClickListener m = new LayoutToggleClickListener();
        m.setField(253, 0, new DateTime(timeStamp).getValue(), 0xFFFF);
        m.setField
                (1, 0, toSemicircles(lon), 0xFFFF);
        m.setField(0, 0, toSemicircles(lat), 0xFFFF);
        m.setField(2, 0, alt, 0xFFFF);
        m.setField(5, 0, dis, 0xFFFF);
        m.setField(6, 0, spd, 0xFFFF);
        m.setField(3, 0, (short) hr, 0xFFFF);
        m.setField(7, 0, power, 0xFFFF);
        m.setField(4, 0, (short) cadence, 0xFFFF);
        // The casts narrow: an altspeed of 200 is stored as byte -56.
        m.setField(13, 0, (byte) altspeed, 0xFFFF);

        encoder.write(m);
    }

    /**
     * Resets both stats and remembers the laps written so far. Text of at least 16 chars starting
     * with "20" is read as the date in chars 0-9, the hour in 11-12 and the minute in 14-15. The
     * literal Z is ignored in favour of the device zone. Any other text uses the current time.
     */
    public void start(String dateTime) {
        sessionStats = new SampleStats(this, null);
        lapStats = new SampleStats(this, null);
        lapCountAtStart = lapCount;

        if (dateTime.startsWith("20") && dateTime.length() >= 16) {
            dateTime = dateTime.substring(0, 10)
                    + "T" + dateTime.substring(11, 13) + ":"
                    + dateTime.substring(14, 16) + "Z";
            SimpleDateFormat fitTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
            fitTime.setTimeZone(TimeZone.getDefault());
            Date date = fitTime.parse(dateTime, new ParsePosition(0));
            if (date != null)
                sessionStats.startTime = (date.getTime() - FitMessageBase.FIT_BASE_TIME * 1000L) / 1000L;
        } else {
            sessionStats.startTime = (new Date().getTime() - FitMessageBase.FIT_BASE_TIME * 1000L) / 1000L;
        }

        // The file id carries the current time, not the track start.
        long time = (new Date().getTime() - FitMessageBase.FIT_BASE_TIME * 1000L) / 1000L;

        FileIdMessage idMessage = new FileIdMessage();
        idMessage.setHeader(4);
        idMessage.setField(1, 0, 1, 0xFFFF);
        idMessage.setField(2, 0, 1836, 0xFFFF);
        idMessage.setField(3, 0, 12345L, 0xFFFF);
        idMessage.setField(4, 0, new DateTime(time).getValue(), 0xFFFF);
        encoder.write(idMessage);

        FileCreatorMessage creatorMessage = new FileCreatorMessage();
        creatorMessage.setField(0, 0, 1440, 0xFFFF);
        creatorMessage.setField(1, 0, (short) 255, 0xFFFF);
        encoder.write(creatorMessage);
    }

    /**
     * Finish the file by writing the final activity message, which contains the
     * completed lap count and total elapsed time, and then close the file.
     */
    public void stop() {
        // This must be the last call, because the writer is closed after the event.
        long time = (new Date().getTime() - FitMessageBase.FIT_BASE_TIME * 1000L) / 1000L;

        EventMessage stopMessage = new EventMessage();
        stopMessage.setTimestamp(new DateTime(time));
        stopMessage.setField(1, 0, lapsCompleted, 0xFFFF);
        stopMessage.setField(0, 0, (float) totalElapsed, 0xFFFF);
        stopMessage.setFlags(1);
        stopMessage.setHeader(1);
        stopMessage.setEvent(EventType.STOP);
        encoder.write(stopMessage);
        encoder.close();
    }

    /**
     * writeLap() runs first so that the session's lap count already includes this final lap.
     * Session stats are not reset here; start() does that.
     */
    public void finishLap() {
        writeLap();

        totalElapsed += sessionStats.movingTime;

        SessionMessage m = sessionStats.endSession();
        encoder.write(m);
        lapsCompleted++;
    }

    /**
     * Computes degrees * 2^31 / 180. 90 gives 1073741824, and 180 gives 2^31, which the int cast
     * clamps to Integer.MAX_VALUE.
     */
    int toSemicircles(double degrees) {
        return (int) (degrees * 2.147483648E09 / 180.0);
    }
}
