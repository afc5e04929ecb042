/*
 * Tests HttpClient against a loopback HTTP server that serves one fixed two-line body at a single
 * path and answers 404 to every other path. Each test gets a fresh server on a free port, started
 * before it and stopped after it, and base holds that server's URL. One test downloads the file to
 * disk, then checks the content and that a missing path puts the response code into getError. The
 * other test reads the same file back as an array of lines.
 */
package http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not clash; the backlog 0
        // asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "line one\nline two\n".getBytes("UTF-8");
            boolean found = exchange.getRequestURI().getPath().equals("/files/version.txt");
            // A length of -1 tells the server that no body follows, so a 404 carries headers only;
            // a 200 declares the exact byte count.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // Built from the port the socket actually bound, since port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsAFileAndReportsAMissingOne() throws Exception {
        File file = File.createTempFile("download", ".txt");
        assertTrue(new HttpClient(base + "/files/version.txt").download(file));
        assertEquals("line one\nline two\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        HttpClient missing = new HttpClient(base + "/files/none.txt");
        assertFalse(missing.download(file));
        // getError is also passed as the assertion message, so a failure shows the actual text.
        assertTrue(missing.getError(), missing.getError().startsWith("Response Code: 404"));
    }

    @Test
    public void readsLines() {
        // The body ends with a newline, and the test expects no empty third entry from it.
        assertArrayEquals(new String[] {"line one", "line two"}, new HttpClient(base + "/files/version.txt").getLines());
    }
}
