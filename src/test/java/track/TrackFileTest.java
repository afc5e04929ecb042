package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import java.io.File;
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

    static Location fix(int i) {
        Location loc = new Location("gps");
        loc.setLongitude(8.0 + i * 0.001);
        loc.setLatitude(47.0 + i * 0.0005);
        loc.setAccuracy(4f);
        return loc;
    }

    /** Records six points as the timer does, with a lap after the third, a break and a lap at the end. */
    static File record(File file, String name) {
        GpxWriter2 writer = new GpxWriter2(file);
        writer.writeHeader(name, "sTracks", null);
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                writer.writeLap();
                writer.writeBreak(START + 250000L, fix(i), 400 + i, 0, i * 100.0, i, 0, 0, 0, 21);
            }
            long time = START + i * 10000L + (i >= 3 ? 250000L : 0);
            writer.writePoint(time, fix(i), 400.5 + i, 3.5, i * 100.0, i * 1.5, 120 + i, 80, 200 + i, 21);
        }
        writer.writeLap();
        writer.finish();
        assertEquals(6, writer.getPointCount());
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
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                expected.add("L0");
                expected.add("B" + (START + 250000L));
            }
            long time = START + i * 10000L + (i >= 3 ? 250000L : 0);
            expected.add(String.format(java.util.Locale.US, "%d %.6f %.6f %.1f %.2f %.1f %.1f %d %d %d %d",
                    time, 8.0 + i * 0.001, 47.0 + i * 0.0005, 400.5 + i, 3.5, i * 100.0, i * 1.5, 120 + i, 200 + i, 80, 21));
        }
        expected.add("L1");
        assertEquals(expected, seen);
        assertEquals(500.0, trk.getDistance(), 1e-9);
        assertEquals(7.5, trk.getAscent(), 1e-9);
        assertEquals(300, trk.getDuration());

        String summary = new TrackFile(file).summarize();
        assertTrue(summary, summary.startsWith("start=1714552200;end=1714552500;laps=2;points=6;time=300;breaks=0;dist=500.0;ascent=7.5;"));
        assertTrue(summary, summary.contains("maxhrate=125;") && summary.contains("mintemp=21;maxtemp=21;"));
        assertEquals(summary, new TrackFile(file).getMisc());
    }
}
