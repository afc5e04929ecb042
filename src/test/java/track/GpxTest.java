package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpxTest {

    TimeZone zone;

    @Before
    public void inBerlin() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static String point(Location loc, int hr, int power) {
        return String.format(Locale.US, "%d %.6f %.6f %.1f %d %d", loc.getTime(), loc.getLongitude(), loc.getLatitude(),
                loc.getAltitude(), hr, power);
    }

    static class Reader extends GpxReader {
        final List<String> points = new ArrayList<>();
        final List<String> log = new ArrayList<>();

        Reader(File file) {
            super(file);
        }

        @Override
        public boolean acceptPoint(int line, Location loc, int hr, int power) {
            points.add(point(loc, hr, power));
            return true;
        }

        @Override
        public void log(String message) {
            log.add(message);
        }
    }

    @Test
    public void exportedTrackImportsBackInUtc() throws Exception {
        // The track is named by its local start time, 08:30 UTC being 10:30 in Berlin.
        File trk = TrackFileTest.record(File.createTempFile("track", ".trk"), "2024-05-01-10-30");
        File gpx = File.createTempFile("track", ".gpx");
        GpxWriter writer = new GpxWriter(gpx);
        writer.writeHeader("2024-05-01-10-30");
        writer.writeSegmentStart();
        List<String> exported = new ArrayList<>();
        new TrackFile(trk) {
            @Override
            public boolean onPoint(int index, Location loc, double distance, double speed, double ascent,
                    int hr, int power, int cadence, int temperature) {
                exported.add(point(loc, hr, power));
                writer.writePoint(loc.getTime(), loc.getLongitude(), loc.getLatitude(), loc.getAltitude(), speed, hr, power);
                return true;
            }

            @Override
            public void onEnd() {
                writer.writeSegmentEnd();
                writer.close();
            }
        }.parse();
        assertTrue(new String(Files.readAllBytes(gpx.toPath()), "UTF-8").contains("<time>2024-05-01T08:30:00Z</time>"));

        Reader reader = new Reader(gpx);
        assertEquals("2024-05-01-10-30", reader.readStartTime());
        reader = new Reader(gpx);
        reader.computeDescription();
        assertEquals(6, exported.size());
        assertEquals(exported, reader.points);
    }

    @Test
    public void gpxWithoutTrackPointsGivesNoPoints() throws Exception {
        File gpx = File.createTempFile("empty", ".gpx");
        Files.write(gpx.toPath(), ("<?xml version=\"1.0\"?><gpx xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<trk><name>none</name><trkseg></trkseg></trk></gpx>").getBytes("UTF-8"));
        Reader reader = new Reader(gpx);
        assertEquals("1970-01-01-01-00", reader.readStartTime());
        reader = new Reader(gpx);
        reader.computeDescription();
        assertEquals(0, reader.getPointCount());
        assertTrue(reader.points.isEmpty());
        assertTrue(String.join("|", reader.log), reader.log.get(reader.log.size() - 1).contains("points=0;\nlaps=1;"));
    }
}
