/*
 * Writes a small track with GpxWriter2, then reads it back with TrackFile. The test checks the
 * order and values of the callbacks, the totals, and the summary string. It also parses another
 * file that has a scale line, then re-reads this track with its own scale lines removed and
 * expects the same summary.
 */
package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackFileTest {

    static final long START = 1714552200000L; // 2024-05-01 08:30:00 UTC

    /**
     * Each fix steps 0.001 in longitude and 0.0005 in latitude. Its time is passed to the writer
     * separately and comes back through loc.getTime().
     */
    static Location fix(int i) {
        Location loc = new Location("gps");
        loc.setLongitude(8.0 + i * 0.001);
        loc.setLatitude(47.0 + i * 0.0005);
        loc.setAccuracy(4f);
        return loc;
    }

    /**
     * Points are 10 s apart, and a 200 s gap starts at index 2: i=1 gives START+10000, i=2 gives
     * START+220000, i=7 gives START+270000, which is 270 s in all.
     */
    static long time(int i) {
        return START + i * 10000L + (i >= 2 ? 200000L : 0);
    }

    /**
     * Records eight points as the timer does: a break (the track goes on at 205 s) before the
     * third point and a lap after the fourth and the sixth.
     */
    static File record(File file, String name) {
        GpxWriter2 writer = new GpxWriter2(file);
        writer.writeHeader(name, "sTracks", null);
        for (int i = 0; i < 8; i++) {
            // The break at 205 s falls between the second point (10 s) and the third (220 s).
            if (i == 2) writer.writeBreak(START + 205000L, fix(i), 400, 0, 150.0, 1.5, 0, 0, 0, 21);
            writer.writePoint(time(i), fix(i), 400.5 + i, 3.5, i * 100.0, i * 1.5, 120 + i, 80, 200 + i, 21);
            if (i == 3 || i == 5) writer.writeLap();
        }
        writer.finish();
        // Only writePoint calls are counted; the break and both laps do not add to the eight.
        assertEquals(8, writer.getPointCount());
        return file;
    }

    @Test
    public void readsBackWhatWasRecorded() throws Exception {
        File file = record(File.createTempFile("track", ".trk"), "2024-05-01-08-30");
        List<String> seen = new ArrayList<>();
        TrackFile trk = new TrackFile(file) {
            @Override
            public boolean onTrackStart(int index, String name) {
                seen.add("T" + name);
                return true;
            }

            @Override
            public boolean onPoint(int index, Location loc, double distance, double speed, double ascent,
                    int hr, int pr, int cadence, int temperature) {
                seen.add(String.format(java.util.Locale.US, "%d %.6f %.6f %.1f %.2f %.1f %.1f %d %d %d %d",
                        loc.getTime(), loc.getLongitude(), loc.getLatitude(), loc.getAltitude(), speed, distance,
                        ascent, hr, pr, cadence, temperature));
                return true;
            }

            @Override
            public void onBreak(int index, long time) {
                seen.add("B" + time);
            }

            @Override
            public void onLap(int index) {
                seen.add("L" + index);
            }
        };
        trk.parse();

        List<String> expected = new ArrayList<>();
        expected.add("T2024-05-01-08-30");
        // On the read side, 200 + i comes before 80, while the writer was passed 120 + i, 80, 200
        // + i.
        for (int i = 0; i < 8; i++) {
            if (i == 2) expected.add("B" + (START + 205000L));
            expected.add(String.format(java.util.Locale.US, "%d %.6f %.6f %.1f %.2f %.1f %.1f %d %d %d %d",
                    time(i), 8.0 + i * 0.001, 47.0 + i * 0.0005, 400.5 + i, 3.5, i * 100.0, i * 1.5, 120 + i, 200 + i, 80, 21));
            // Laps are numbered from 0 in the order written, after points 3 and 5.
            if (i == 3) expected.add("L0");
            if (i == 5) expected.add("L1");
        }
        assertEquals(expected, seen);
        // The totals equal the last point's values: distance 7 × 100 = 700 and ascent 7 × 1.5 =
        // 10.5. The duration is time(7) minus START, or 270 s.
        assertEquals(700.0, trk.getDistance(), 1e-9);
        assertEquals(10.5, trk.getAscent(), 1e-9);
        assertEquals(270, trk.getDuration());

        String summary = new TrackFile(file).summarize();
        // Start and end are in seconds: 1714552200 and 1714552470 are 270 apart. maxhrate 127 is
        // 120 + 7.
        assertTrue(summary, summary.startsWith("start=1714552200;end=1714552470;laps=2;points=8;time=270;breaks=0;dist=700.0;ascent=10.5;"));
        assertTrue(summary, summary.contains("maxhrate=127;") && summary.contains("mintemp=21;maxtemp=21;"));
        // getMisc() on a fresh instance must give the same string as summarize().
        assertEquals(summary, new TrackFile(file).getMisc());

        // Another file's scale line does not carry over to this one, read without its own.
        File scaled = File.createTempFile("scaled", ".trk");
        Files.write(scaled.toPath(), "X1000 10 1\n".getBytes());
        // Parsing the scaled file first leaves whatever state its X line sets before the recorded
        // file is read again.
        new TrackFile(scaled).parse();
        List<String> lines = Files.readAllLines(file.toPath());
        // The recorded file is left with no X line, so a scale carried over from the other file
        // would change the summary.
        lines.removeIf(line -> line.startsWith("X"));
        Files.write(file.toPath(), lines);
        assertEquals(summary, new TrackFile(file).summarize());
    }
}
