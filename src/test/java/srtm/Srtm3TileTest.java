/*
 * Checks that Srtm3Tile reads heights from zipped SRTM3 tiles, both from tiles already in its
 * folder and from tiles it downloads over HTTP. The tile helper builds a synthetic tile whose
 * height at each point is the row plus the column, so any expected height can be computed from
 * position alone. Loading may be deferred, so elevation asks once, waits while initInProgress is
 * set, then asks again. The download test runs a loopback server that serves two southern tiles,
 * records the paths asked for, and stops in a finally block.
 */
package srtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Srtm3TileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An SRTM3 tile whose height at row r (from the north) and column c (from the west) is r + c. */
    static byte[] tile(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + ".hgt"));
            // 1201 samples of 2 bytes each per row, and 1201 rows, which is the SRTM3 grid.
            byte[] row = new byte[2402];
            for (int r = 0; r < 1201; r++) {
                for (int c = 0; c < 1201; c++) {
                    // Big-endian 16-bit: high byte first, then the low byte.
                    row[2 * c] = (byte) ((r + c) >> 8);
                    row[2 * c + 1] = (byte) (r + c);
                }
                zip.write(row);
            }
        }
        return bytes.toByteArray();
    }

    static double elevation(Srtm3Tile tiles, double lat, double lon) throws Exception {
        // The first call may only start loading; its result is discarded.
        tiles.getElevation(lat, lon);
        // Polls for up to 1000 x 10 ms = 10 s.
        for (int i = 0; i < 1000 && tiles.initInProgress; i++) Thread.sleep(10);
        return tiles.getElevation(lat, lon);
    }

    @Test
    public void readsATileFromTheFolderInTheNorthEast() throws Exception {
        File dir = tmp.newFolder("srtm3");
        Files.write(new File(dir, "N47E008.hgt.zip").toPath(), tile("N47E008"));
        // The empty braces make an anonymous subclass of Srtm3Tile.
        Srtm3Tile tiles = new Srtm3Tile(dir, null, null) {};
        tiles.setDownloadEnabled(false);
        // 47.3 N is row 840 of N47E008, 8.3 E column 360.
        assertEquals(1200.0, elevation(tiles, 47.3, 8.3), 1e-6);
    }

    @Test
    public void downloadsTheMissingTilesInTheSouthWest() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        files.put("/srtm/S48W009.hgt.zip", tile("S48W009"));
        files.put("/srtm/S49W009.hgt.zip", tile("S49W009"));
        List<String> asked = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            asked.add(exchange.getRequestURI().getPath());
            // Unknown paths get a bodiless 404.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        try {
            File dir = tmp.newFolder("srtm3");
            Srtm3Tile tiles = new Srtm3Tile(dir, null, "http://127.0.0.1:" + server.getAddress().getPort() + "/srtm/") {};
            // The square around 47.8 S spans 47.5 to 48.5 S, half from each tile; 47.8 S is row 960 of
            // S48W009 and 8.3 W column 840.
            assertEquals(1800.0, elevation(tiles, -47.8, -8.3), 1e-6);
            // Each tile was asked for once, in this order, and nothing else was asked for.
            assertEquals(List.of("/srtm/S48W009.hgt.zip", "/srtm/S49W009.hgt.zip"), asked);
            assertTrue(new File(dir, "S49W009.hgt.zip").length() > 0);
            // The second line of downloads.txt must read 2, one for each fetched tile.
            assertEquals(2, Integer.parseInt(Files.readAllLines(new File(dir, "downloads.txt").toPath()).get(1)));
        } finally {
            server.stop(0);
        }
    }
}
