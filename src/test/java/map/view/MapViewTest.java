/*
 * Exercises MapView inside a Robolectric activity against a loopback HTTP server that serves one
 * blank 256 x 256 PNG for every path, records each requested path, and answers 404 to paths listed
 * in missing. Setup points MapView's static tile and radar URLs at that server, makes a temporary
 * map folder, and uses TileMath to find the middle of the zoom 12 tile at a fixed place. Each test
 * builds a TestMap with newMap and calls until, which draws frames while the background fetches
 * finish. The tests then read the legacy canvas's text record of the buffer bitmap to see which
 * cached tile files were drawn and at which offsets. The helpers convert between zoom and tile
 * numbers, cache file paths and request paths.
 */
package map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import dialogs.ProgressDialogBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import map.overlay.MapOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * MapView in an activity, fetching from a loopback tile and radar server. Robolectric's default
 * (legacy) canvas keeps a record of what is drawn: the tile files drawn into the buffer and where,
 * and the overlay's circles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewTest {

    /**
     * The tile source given to every MapView here; tile() also uses it as the cache subfolder
     * under maps.
     */
    static final String SOURCE = "OSM Road";

    HttpServer server;
    /**
     * Server handler threads append to this while the test thread iterates it, so it needs a
     * concurrent list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Filled only before the map is built; after that the server threads only read it.
     */
    final Set<String> missing = new HashSet<>();
    File maps;
    FragmentActivity activity;
    TileMath math = new TileMath(256);
    /**
     * The center tile at zoom 12, and below it the latitude and longitude of that tile's middle
     * pixel.
     */
    long tileX, tileY;
    double lat, lon;

    /**
     * Replaces the UI hooks with recorders: status keeps the last status text, toasts and debug
     * lines go to log, touches are never consumed, and the info panel is built on the test
     * activity.
     */
    static class TestMap extends MapView {
        final FragmentActivity activity;
        final List<String> log = new CopyOnWriteArrayList<>();
        String status = "";

        TestMap(FragmentActivity activity, File maps) {
            super(activity, SOURCE, maps);
            this.activity = activity;
        }

        @Override public void showStatus(String text, int color) { status = text; }
        @Override public void showAttribution(String text, int color) { }
        @Override public void showToast(String message) { logDebug(message); }
        @Override public boolean consumeTouch(MotionEvent event) { return false; }
        @Override public void logDebug(String message) {
            if (log != null) // the constructor logs before this class is set up
                log.add(message);
        }
        @Override public ProgressDialogBuilder createInfoPanel() { return new ProgressDialogBuilder(activity); }
    }

    @Before
    public void start() throws Exception {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With a thread pool, concurrent tile requests are answered in parallel instead of waiting
        // on a single dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            boolean found = !missing.contains(path);
            // Asks the client to drop the connection after each response, so every tile fetch
            // stands alone.
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found)
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The letter slot is filled per tile; aTileTheServerLacksIsReportedNotDrawn rebuilds it as
        // (x + y) % 3 + 'a' to name one exact path.
        MapView.sourceUrls[0] = base + "/tiles/%c/%d/%d/%d.png";
        MapView.radarBaseUrl = base + "/radar/";
        maps = Files.createTempDirectory("maps").toFile();

        // the middle of the zoom 12 tile under the view's default place
        math.setZoom(12);
        tileX = math.lonToTileX(6.823);
        tileY = math.latToTileY(49.555);
        // Pixel (tileX + 0.5) * 256 is the middle column of the tile, so the view's center sits
        // 128 px from each tile edge and the tile grid around it is symmetric.
        lon = math.pixelXToLon((tileX + 0.5) * 256);
        lat = math.pixelYToLat((tileY + 0.5) * 256);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Each call makes a new activity, so a second map shares only the maps folder and the server.
     * Idling the main looper lets the 300 x 400 view attach and lay out before it is centered and
     * zoomed.
     */
    TestMap newMap() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestMap map = new TestMap(activity, maps);
        activity.setContentView(map, new ViewGroup.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();
        map.setCenter(lat, lon);
        map.setZoom(12);
        return map;
    }

    static void frame(MapView map) {
        // The throwaway bitmap only drives drawing; the assertions read the view's own buffer.
        // Idling afterwards runs any work posted to the main looper, such as results from finished
        // fetches.
        map.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the last rebuild of the tile buffer drew. */
    static String lastFrame(MapView map) {
        // The record grows over every draw into the buffer. Each rebuild starts with a fill that
        // is recorded as "draw color", so the text from the last such entry covers the latest
        // rebuild only.
        String drawn = shadowOf(map.bufferBitmap).getDescription();
        return drawn.substring(drawn.lastIndexOf("draw color"));
    }

    File tile(int zoom, long x, long y) {
        // Cache layout: maps/SOURCE/zoom/x.y.png.
        return new File(maps, SOURCE + "/" + zoom + "/" + x + "." + y + ".png");
    }

    boolean drawn(MapView map, int zoom, long x, long y) {
        // The trailing " at (" fixes where the file name ends, so y = 5 cannot match a drawn y =
        // 50.
        return lastFrame(map).contains("Bitmap for file:" + tile(zoom, x, y).getPath() + " at (");
    }

    boolean requested(int zoom, long x, long y) {
        // Matching on the path's end ignores the server letter and the tile prefix. Radar paths
        // end in "/2/1_0.png", so they never match here.
        for (String path : requests)
            if (path.endsWith("/" + zoom + "/" + x + "/" + y + ".png"))
                return true;
        return false;
    }

    /** The zoom and tile under the view center. */
    static long[] centerTile(MapView map) {
        double[] center = new double[2];
        map.getViewCenterCoords(center);
        TileMath m = new TileMath(256);
        m.setZoom(map.getZoomLevel());
        // center[0] holds latitude and center[1] holds longitude, as filled in by
        // getViewCenterCoords.
        return new long[] { map.getZoomLevel(), m.lonToTileX(center[1]), m.latToTileY(center[0]) };
    }

    boolean centerDrawn(MapView map) {
        long[] t = centerTile(map);
        return drawn(map, (int) t[0], t[1], t[2]);
    }

    static void until(MapView map, BooleanSupplier done) throws InterruptedException {
        // 1200 rounds with a 25 ms sleep each give roughly 30 s, plus drawing time, before the
        // test fails.
        for (int i = 0; i < 1200; i++) {
            // With a null map the loop only runs main-looper work and draws nothing.
            if (map != null)
                frame(map);
            else
                shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    @Test
    public void fetchesTheVisibleTilesCachesThemAndASecondViewDrawsFromTheCache() throws Exception {
        TestMap map = newMap();
        // the 3 x 5 grid of a 300 x 400 view, centered on the center tile
        until(map, () -> {
            // Column c holds tile tileX - 1 + c at x = c * 256, and row r holds tileY - 2 + r at y
            // = r * 256. For example, the center tile is c = 1, r = 2, drawn at (256,512).
            for (int c = 0; c < 3; c++)
                for (int r = 0; r < 5; r++)
                    if (!lastFrame(map).contains("Bitmap for file:" + tile(12, tileX - 1 + c, tileY - 2 + r).getPath()
                            + " at (" + c * 256 + "," + r * 256 + ")"))
                        return false;
            return true;
        });
        // Fifteen distinct paths means each grid tile was fetched and nothing else was.
        assertEquals(15, new HashSet<>(requests).size());
        for (int c = 0; c < 3; c++)
            for (int r = 0; r < 5; r++) {
                assertTrue(requested(12, tileX - 1 + c, tileY - 2 + r));
                assertTrue(tile(12, tileX - 1 + c, tileY - 2 + r).isFile());
            }
        // The status after loading shows the source name and the zoom.
        assertEquals(SOURCE + "  12 ", map.status);

        // The second map uses the same maps folder; an unchanged request count shows that all 15
        // tiles came from the cache.
        int before = requests.size();
        TestMap second = newMap();
        frame(second);
        assertTrue(drawn(second, 12, tileX, tileY));
        // Splitting on the marker gives one more piece than there are matches, so 15 matches means
        // 15 tiles drawn.
        assertEquals(15, lastFrame(second).split("Bitmap for file:").length - 1);
        assertEquals(before, requests.size());
    }

    @Test
    public void aDragAZoomInAndAPinchOutFetchTheTilesTheNewViewNeeds() throws Exception {
        TestMap map = newMap();
        until(map, () -> drawn(map, 12, tileX, tileY) && lastFrame(map).split("Bitmap for file:").length == 16);

        // a slow drag 600 px to the left moves the center two tiles east
        long t = SystemClock.uptimeMillis();
        // The touch moves from x 290 to x -310, which is 600 px. Starting 128 px into the center
        // tile, the new center is at 128 + 600 = 728 px, and 728 / 256 = 2.84, which lands in
        // tileX + 2.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 290, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, -310, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, -310, 200, 0));
        assertEquals(tileX + 2, centerTile(map)[1]);
        // Handling the touch does not fetch anything by itself; the new tile is requested only
        // during later frames.
        assertFalse(requested(12, tileX + 2, tileY));
        until(map, () -> centerDrawn(map));
        assertTrue(requested(12, tileX + 2, tileY));

        // A one-element array, so the lambda can set the flag.
        boolean[] ended = { false };
        map.zoomIn();
        // The listener is set after zoomIn starts; the animation only advances when until draws
        // frames, which happens after this line.
        map.setOnAnimationEnd(() -> ended[0] = true);
        until(map, () -> ended[0]);
        assertEquals(13, map.getZoomLevel());
        until(map, () -> centerDrawn(map));
        long[] in = centerTile(map);
        assertTrue(requested(13, in[1], in[2]));

        // the pinch end
        map.startZoomDownload(11);
        // startZoomDownload changes the level only once the frames run, so until waits for both
        // the level and the drawn center tile.
        until(map, () -> map.getZoomLevel() == 11 && centerDrawn(map));
        long[] out = centerTile(map);
        assertTrue(requested(11, out[1], out[2]));
    }

    @Test
    public void aTileTheServerLacksIsReportedNotDrawn() throws Exception {
        // Puts the center tile's exact request path, including its letter, into missing, so the
        // server answers 404 to it.
        missing.add("/tiles/" + (char) ((tileX + tileY) % 3 + 'a') + "/12/" + tileX + "/" + tileY + ".png");
        TestMap map = newMap();
        // 15 pieces means 14 tiles drawn; the 404 shows up in the log through showToast or
        // logDebug.
        until(map, () -> lastFrame(map).split("Bitmap for file:").length == 15
                && map.log.stream().anyMatch(m -> m.contains("Response Code: 404")));
        frame(map);
        assertFalse(drawn(map, 12, tileX, tileY));
        assertFalse(tile(12, tileX, tileY).exists());
        // The status keeps counting the failed tile as still loading: 1 of 15.
        assertEquals("Loading  1 / 15", map.status);
        // The logged message names the request path, then the response code on the next line.
        assertTrue(map.log.stream().anyMatch(m -> m.contains("/12/" + tileX + "/" + tileY + ".png\nResponse Code: 404")));
    }

    @Test
    public void radarFramesAreFetchedThenPlayedFromDisk() throws Exception {
        // keep the 10 minute radar slot from changing while the frames load and play
        long slot = (System.currentTimeMillis() / 1000 - 60) % 600;
        if (slot > 580)
            Thread.sleep((601 - slot) * 1000);
        TestMap map = newMap();
        map.startRadarAnimation();
        // Starting the radar animation switches to zoom 6 at once.
        assertEquals(6, map.getZoomLevel());
        // Waits without drawing until history playback is on and frame -12, the oldest, is
        // current.
        until(null, () -> map.isRadarHistory() && map.radarFrame == -12);

        math.setZoom(6);
        long x = math.lonToTileX(lon), y = math.latToTileY(lat);
        // The start of the current 10 minute slot in epoch seconds, 60 s back; the radar paths use
        // it as their timestamp.
        long now = (System.currentTimeMillis() / 1000 - 60) / 600 * 600;
        Set<String> radar = new HashSet<>();
        for (String path : requests)
            if (path.startsWith("/radar/"))
                radar.add(path);
        // 13 time frames, each for the 15 tiles of the view.
        assertEquals(13 * 15, radar.size());
        for (int k = 12; k >= 0; k--)
            assertTrue(radar.contains("/radar/" + (now - 600 * k) + "/256/6/" + x + "/" + y + "/2/1_0.png"));

        int fetched = requests.size();
        // Frames run from -12 up to 0, and each advances after one simulated second on the main
        // looper. Each frame draws the radar tile saved on disk for its time.
        for (int k = 12; k >= 0; k--) {
            assertEquals(-k, map.radarFrame);
            frame(map);
            assertTrue(lastFrame(map).contains("Bitmap for file:" + maps.getPath() + "/Radar/" + (now - 600 * k) + "/6/"
                    + x + "." + y + ".png"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(map.isRadarHistory());
        // No radar path was requested during playback, so every frame came from disk.
        for (String path : requests.subList(fetched, requests.size()))
            assertFalse(path.startsWith("/radar/"));
    }

    MapOverlay overlay(MapView map) {
        // A stub host: display size 400, the hgt folder is maps, no current hgt tile, and English
        // as the language.
        MapOverlay overlay = new MapOverlay(new MapOverlay.Host() {
            @Override public Context getContext() { return activity; }
            @Override public int getDisplaySize() { return 400; }
            @Override public void writeLog(String message) { }
            @Override public File getHgtFolder() { return maps; }
            @Override public String getCurrentHgtTile() { return ""; }
            @Override public String getLanguage() { return "English"; }
        }, map);
        map.setOverlay(overlay);
        return overlay;
    }

    static Location location(double lat, double lon) {
        Location l = new Location("test");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    @Test
    public void aTrackPointLandsOnThePixelTileMathGives() throws Exception {
        TestMap map = newMap();
        MapOverlay overlay = overlay(map);
        // 200 px east and 60 px north of the center, inside the tile east of it
        double pointLon = math.pixelXToLon((tileX + 0.5) * 256 + 200);
        double pointLat = math.pixelYToLat((tileY + 0.5) * 256 - 60);
        overlay.addTrackPoint(location(pointLat, pointLon));
        until(map, () -> drawn(map, 12, tileX + 1, tileY) && lastFrame(map).split("Bitmap for file:").length == 16);

        // The legacy shadow of the buffer canvas keeps the history of drawn circles.
        ShadowLegacyCanvas canvas = (ShadowLegacyCanvas) org.robolectric.shadow.api.Shadow.extract(map.bufferCanvas);
        // the point is the only circle the overlay draws here, filled and then outlined
        ShadowCanvas.CirclePaintHistoryEvent point = canvas.getDrawnCircle(canvas.getCirclePaintHistoryCount() - 1);
        // the buffer cell of that tile, and the point's pixel inside it
        String frame = lastFrame(map);
        // Adding the path length plus 5 skips the path and " at (", leaving "x,y)..." for the two
        // parses below.
        String cell = frame.substring(frame.indexOf(tile(12, tileX + 1, tileY).getPath() + " at (") + tile(12, tileX + 1,
                tileY).getPath().length() + 5);
        int cellX = Integer.parseInt(cell.substring(0, cell.indexOf(',')));
        int cellY = Integer.parseInt(cell.substring(cell.indexOf(',') + 1, cell.indexOf(')')));
        // the overlay is drawn into the buffer shifted by the grid offset
        assertEquals(cellX + math.lonToPixelX(pointLon) - (tileX + 1) * 256, point.centerX - map.offsetX, 1.0);
        assertEquals(cellY + math.latToPixelY(pointLat) - tileY * 256, point.centerY - map.offsetY, 1.0);
    }

    @Test
    public void aShownCourseFitsTheViewAtTheHighestZoomThatHoldsIt() throws Exception {
        TestMap map = newMap();
        MapOverlay overlay = overlay(map);
        // a tall, narrow course: 1.65 degrees of latitude
        overlay.addCoursePoint(location(59.2, 10.0));
        overlay.addCoursePoint(location(60.85, 10.01));
        // Redrawing the course starts the animated zoom that fits it into the view.
        overlay.redraw();
        boolean[] ended = { false };
        map.setOnAnimationEnd(() -> ended[0] = true);
        until(map, () -> ended[0]);

        TileMath m = new TileMath(256);
        m.setZoom(map.getZoomLevel());
        // At the chosen zoom, the course's pixel height is under 90% of the 400 px view. At one
        // zoom higher it is not, so the chosen zoom is the highest that fits.
        assertTrue(m.latToPixelY(59.2) - m.latToPixelY(60.85) < 0.9 * 400);
        m.setZoom(map.getZoomLevel() + 1);
        assertTrue(m.latToPixelY(59.2) - m.latToPixelY(60.85) >= 0.9 * 400);
    }
}
