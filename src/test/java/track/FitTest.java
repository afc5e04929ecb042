/*
 * Round-trips a recorded track through the FIT export and the app's FIT reader. export records a
 * track with TrackFileTest, parses it with TrackFile, and passes each point, break, lap and end to
 * FitEncoder, keeping the values it wrote. The Reader subclass collects the decoded points and
 * counts its callbacks. The Garmin SDK then checks the file's integrity and reads lap and event
 * messages to confirm the distances and timing of each lap and pause. A second test cuts the file
 * in half and expects the reader to report an error.
 */
package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.garmin.fit.Decode;
import com.garmin.fit.EventMesg;
import com.garmin.fit.LapMesg;
import com.garmin.fit.MesgNum;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FitTest {

    /**
     * The track name: the recording's start time formatted to the minute.
     */
    static final String NAME = new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(new Date(TrackFileTest.START));

    static double[] point(Location loc, double distance, int hr, int power) {
        // Both sides use the same field order (time, latitude, longitude, altitude, speed,
        // distance, hr, power), so the arrays can be compared index by index.
        return new double[] {loc.getTime(), loc.getLatitude(), loc.getLongitude(), loc.getAltitude(), loc.getSpeed(),
                distance, hr, power};
    }

    /** Exports the recorded track as the FIT export does: each point, break and lap into the encoder. */
    static List<double[]> export(File fit) throws Exception {
        File trk = TrackFileTest.record(File.createTempFile("track", ".trk"), NAME);
        FitEncoder encoder = new FitEncoder(fit);
        encoder.start(NAME);
        List<double[]> exported = new ArrayList<>();
        new TrackFile(trk) {
            @Override
            public boolean onPoint(int index, Location loc, double distance, double speed, double ascent,
                    int hr, int power, int cadence, int temperature) {
                exported.add(point(loc, distance, hr, power));
                encoder.writeRecord(loc.getTime(), loc.getLongitude(), loc.getLatitude(), (float) loc.getAltitude(),
                        (float) distance, (float) speed, (int) ascent, hr, power, cadence, temperature);
                return true;
            }

            @Override
            public void onBreak(int index, long time) {
                encoder.addPause(time);
            }

            @Override
            public void onLap(int index) {
                encoder.writeLap();
            }

            @Override
            public void onEnd() {
                encoder.finishLap();
            }
        }.parse();
        // Stopping the encoder after parsing completes the file, and both tests read it only after
        // that.
        encoder.stop();
        return exported;
    }

    static class Reader extends FitReader {
        final List<double[]> points = new ArrayList<>();
        final List<String> headers = new ArrayList<>();
        int laps, sessions;

        Reader(File file) {
            super(file.getPath());
        }

        @Override
        public void onMessage(int count) {
            // The test counts onMessage calls as laps and onLap calls as sessions.
            laps++;
        }

        @Override
        public void onPoint(int count, Location point, double dist, int hr, int power) {
            points.add(point(point, dist, hr, power));
        }

        @Override
        public void onHeader(int lapCount, String dateTime) {
            headers.add(dateTime);
        }

        @Override
        public void onLap() {
            sessions++;
        }
    }

    @Test
    public void exportedTrackDecodesToTheSamePointsLapsAndSession() throws Exception {
        File fit = File.createTempFile("track", ".fit");
        List<double[]> exported = export(fit);
        try (InputStream in = new FileInputStream(fit)) {
            assertTrue(new Decode().checkFileIntegrity(in));
        }

        Reader reader = new Reader(fit);
        reader.decode();
        assertNull(reader.getError());
        assertEquals(8, reader.points.size());
        // The tolerance for each field of point(): time, heart rate and power must match exactly,
        // and the coordinates, altitude, speed and distance may differ by the rounding shown.
        double[] delta = {0, 1e-6, 1e-6, 0.2, 1e-3, 0.01, 0, 0};
        for (int i = 0; i < 8; i++)
            for (int k = 0; k < delta.length; k++)
                assertEquals("point " + i + " value " + k, exported.get(i)[k], reader.points.get(i)[k], delta[k]);
        assertEquals(3, reader.laps);
        assertEquals(1, reader.sessions);
        assertEquals(List.of(NAME), reader.headers);

        // Each lap has its own distance, and the pause (10 s to 205 s) is written and not timed.
        List<LapMesg> laps = new ArrayList<>();
        List<EventMesg> timer = new ArrayList<>();
        try (InputStream in = new FileInputStream(fit)) {
            // A second pass with the Garmin decoder collects the raw lap and event messages.
            new Decode().read(in, mesg -> {
                if (mesg.getNum() == MesgNum.LAP) laps.add(new LapMesg(mesg));
                if (mesg.getNum() == MesgNum.EVENT) timer.add(new EventMesg(mesg));
            });
        }
        assertEquals(300f, laps.get(0).getTotalDistance(), 0.01f);
        assertEquals(100f, laps.get(1).getTotalDistance(), 0.01f);
        assertEquals(230f, laps.get(0).getTotalElapsedTime(), 0.01f);
        // The lap spans 230 s, and the pause from 10 s to 205 s takes 195 s of it, leaving 230 -
        // 195 = 35 s of timer time.
        assertEquals(35f, laps.get(0).getTotalTimerTime(), 0.01f);
        // The pause is written as two event messages.
        assertEquals(2, timer.size());
    }

    @Test
    public void truncatedFileReportsAnError() throws Exception {
        File fit = File.createTempFile("track", ".fit");
        export(fit);
        try (RandomAccessFile file = new RandomAccessFile(fit, "rw")) {
            // Cutting the file to half its length removes the end of the data, so decoding must
            // fail.
            file.setLength(file.length() / 2);
        }
        Reader reader = new Reader(fit);
        reader.decode();
        assertNotNull(reader.getError());
    }
}
