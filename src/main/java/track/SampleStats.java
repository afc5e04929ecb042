/*
 * Keeps running statistics over the samples of one lap or one session and turns them into FIT lap,
 * session and timer messages. FitEncoder holds one instance for the session and one for the
 * current lap, feeds every record to both through update(), and replaces the lap instance after
 * each lap is written. Times are in FIT seconds as computed by FitEncoder, and the message
 * builders use the writer's toSemicircles() and lap counters.
 */
package track;

import app.stream.DateTime;
import app.stream.EventType;
import app.stream.LapMessage;
import app.stream.SessionMessage;
import app.stream.TimerEventMessage;

/**
 * Used to maintain a set of stats over a collection of samples such as laps and sessions.
 */
class SampleStats {

    /**
     * Used for the degree-to-semicircle conversion and, in endSession(), the writer's lap
     * counters.
     */
    final FitEncoder writer;


    int state;
    /**
     * FitEncoder.start() presets this for the session, and writeRecord() passes that same value as
     * the first timestamp, so the first update() leaves it unchanged.
     */
    long startTime;
    long lastTime;
    int sampleCount;
    long movingTime;
    long intervalTime;
    /**
     * Added to by FitEncoder.addPause(); subtracted from the interval to give the moving time.
     */
    long pausedTime;

    float avgHeartRate;
    float maxHeartRate;
    float avgPower;
    float maxPower;
    float avgCadence;
    float maxCadence;
    float speed;
    float maxSpeed;
    float distance;
    float startDistance;
    double startLat;
    double startLon;
    double lastLat;
    double lastLon;

    /**
     * The second argument is not stored.
     */
    SampleStats(FitEncoder writer, FitMessageBase ignored) {
        this.writer = writer;
    }

    public void update(long time, double lon, double lat,
                       float dis, float speed, int state,
                       int hr, int power, int cadence) {
        // The first sample fixes the reference values. Because dis is cumulative, later distances
        // are measured from startDistance: a lap whose first sample is at 1200 and a later sample
        // at 1500 has distance 300.
        if (sampleCount == 0) {
            startTime = time;
            startDistance = dis;
            startLon = lon;
            startLat = lat;
        }
        lastLon = lon;
        lastLat = lat;
        lastTime = time;
        intervalTime = time - startTime;
        // For example, 600 s elapsed with 120 s paused gives 480 s moving.
        movingTime = intervalTime - pausedTime;
        distance = dis - startDistance;
        this.state = state;

        // The maxima start at zero, so they stay zero if no sample exceeds it.
        if (speed > maxSpeed)
            maxSpeed = speed;
        if (hr > maxHeartRate)
            maxHeartRate = hr;
        if (cadence > maxCadence)
            maxCadence = cadence;
        if (power > maxPower)
            maxPower = power;

        this.speed = distance / (time - startTime);
        // Incremental mean: an average of 140 over 2 samples plus a new value of 146 gives (280 +
        // 146) / 3 = 142.
        avgHeartRate = (avgHeartRate * sampleCount + hr) / (sampleCount + 1);
        avgCadence = (avgCadence * sampleCount + cadence) / (sampleCount + 1);
        avgPower = (avgPower * sampleCount + power) / (sampleCount + 1);
        // Incremented last because the means above weight the old average by the count before this
        // sample.
        sampleCount++;
    }

    /**
     * Builds a Stop_All timer message at the time of the last sample.
     */
    TimerEventMessage endPause() {
        TimerEventMessage m = new TimerEventMessage();
        // Paired with startPause(): this stop sits at the last sample's time, and the start sits
        // at that time plus the pause length.
        m.setTimestamp(new DateTime(lastTime));
        m.setHeader(1);
        m.setEvent(EventType.STOP_ALL);
        m.setField(4, 0, (short) 0, 0xFFFF);
        return m;
    }

    /**
     * Builds a Start timer message at the time of the last sample offset by the pause.
     */
    TimerEventMessage startPause(long secondsPause) {
        TimerEventMessage m = new TimerEventMessage();
        m.setTimestamp(new DateTime(lastTime + secondsPause));
        m.setHeader(1);
        m.setEvent(EventType.START);
        m.setField(4, 0, (short) 0, 0xFFFF);
        return m;
    }

    /**
     * Builds the lap message holding these stats.
     */
    LapMessage endLap() {
        LapMessage m = new LapMessage();
        m.setField(254, 0, 0, 0xFFFF);
        m.setField(2, 0, new DateTime(startTime).getValue(), 0xFFFF);
        m.setTimestamp(new DateTime(lastTime));
        m.setField(3, 0, writer.toSemicircles(startLat), 0xFFFF);
        m.setField(4, 0, writer.toSemicircles(startLon), 0xFFFF);
        m.setField(5, 0, writer.toSemicircles(lastLat), 0xFFFF);
        m.setField(6, 0, writer.toSemicircles(lastLon), 0xFFFF);
        // Field 8 gets the time excluding pauses and field 7 the full elapsed time.
        m.setField(8, 0, (float) movingTime, 0xFFFF);
        m.setField(7, 0, (float) intervalTime, 0xFFFF);
        m.setField(9, 0, distance, 0xFFFF);
        m.setField(13, 0, speed, 0xFFFF);
        m.setField(14, 0, maxSpeed, 0xFFFF);
        // The casts truncate the float averages, so 142.7 is stored as 142.
        m.setField(15, 0, (short) avgHeartRate, 0xFFFF);
        m.setField(16, 0, (short) maxHeartRate, 0xFFFF);
        m.setField(17, 0, (short) avgCadence, 0xFFFF);
        m.setField(18, 0, (short) maxCadence, 0xFFFF);
        m.setField(19, 0, (int) avgPower, 0xFFFF);
        m.setField(20, 0, (int) maxPower, 0xFFFF);
        m.setField(21, 0, state, 0xFFFF);
        m.setField(22, 0, 0, 0xFFFF);
        m.setField(11, 0, 0, 0xFFFF);
        m.setHeader(8);
        m.setEvent(EventType.STOP);
        m.setFlags(8);
        m.setMode(3);
        return m;
    }

    /**
     * Builds the session message holding these stats and the writer's lap counts.
     */
    SessionMessage endSession() {
        SessionMessage m = new SessionMessage();
        m.setField(254, 0, 0, 0xFFFF);
        m.setField(2, 0, new DateTime(startTime).getValue(), 0xFFFF);
        m.setTimestamp(new DateTime(lastTime));
        m.setField(3, 0, writer.toSemicircles(startLat), 0xFFFF);
        m.setField(4, 0, writer.toSemicircles(startLon), 0xFFFF);
        m.setField(8, 0, (float) movingTime, 0xFFFF);
        m.setField(7, 0, (float) intervalTime, 0xFFFF);
        m.setField(9, 0, distance, 0xFFFF);
        m.setField(14, 0, speed, 0xFFFF);
        m.setField(15, 0, maxSpeed, 0xFFFF);
        m.setField(16, 0, (short) avgHeartRate, 0xFFFF);
        m.setField(17, 0, (short) maxHeartRate, 0xFFFF);
        m.setField(18, 0, (short) avgCadence, 0xFFFF);
        m.setField(19, 0, (short) maxCadence, 0xFFFF);
        m.setField(20, 0, (int) avgPower, 0xFFFF);
        m.setField(21, 0, (int) maxPower, 0xFFFF);
        m.setField(22, 0, state, 0xFFFF);
        m.setField(23, 0, 0, 0xFFFF);
        m.setField(11, 0, 0, 0xFFFF);
        // FitEncoder.finishLap() calls writeLap() first, so this count already includes the lap
        // just written; lapCountAtStart was recorded in FitEncoder.start().
        m.setField(26, 0, writer.lapCount, 0xFFFF);
        m.setField(25, 0, writer.lapCountAtStart, 0xFFFF);
        m.setField(10, 0, 5000L, 0xFFFF);
        m.setFlags(3);
        m.setMode(1);
        m.setHeader(8);
        m.setEvent(EventType.STOP);
        return m;
    }
}
