/*
 * Tests FtpClient against a TracksServer that serves files from a temporary folder on a free port.
 * Each test writes the served files with put() before calling the client, and the server is
 * stopped after every test. The tests cover a download with its progress callbacks, a download of
 * a missing file, reading several files into one string, appending text to a log, and what reading
 * returns once the server is gone.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.TracksServer;

public class FtpClientTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TracksServer server;
	private File root;
	private int port;

	@Before
	public void start() throws Exception
	{
		root = tmp.newFolder("server");
		server = new TracksServer(root);
		// Port 0 lets the server take any free port, and listen() returns the port it got, which
		// every client here uses.
		port = server.listen(TracksServer.FILES, 0);
	}

	@After
	public void stop() throws Exception
	{
		server.stop();
	}

	/**
	 * Writes a file under the server root, creating its folders, so the client finds it at the
	 * same relative path.
	 */
	private void put(String path, byte[] data) throws Exception
	{
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	@Test
	public void retrievesATileWithProgressAndReportsAMissingOne() throws Exception
	{
		// Bytes cycle through all 256 values, so a short, shifted or reordered copy fails the byte
		// comparison.
		byte[] tile = new byte[30000];
		for (int i = 0; i < tile.length; i++)
			tile[i] = (byte) i;
		put("data/SRTM3/all/N47E008.hgt.zip", tile);
		// seen[0] keeps the total from onTotal and seen[1] the last done from onProgress; after a
		// complete download both must equal 30000.
		final int[] seen = new int[2];
		FtpClient client = new FtpClient()
		{
			@Override
			public void onTotal(int total)
			{
				seen[0] = total;
			}

			@Override
			public void onProgress(int done, int total)
			{
				seen[1] = done;
			}
		};
		client.setHost("127.0.0.1");
		client.setPort(port);
		File file = tmp.newFile("N47E008.hgt.zip");
		assertTrue(client.retrieve("/data/SRTM3/all/N47E008.hgt.zip", file));
		assertArrayEquals(tile, Files.readAllBytes(file.toPath()));
		assertArrayEquals(new int[] { tile.length, tile.length }, seen);

		File missing = new File(tmp.getRoot(), "N01E001.hgt.zip");
		// A missing remote file makes retrieve return false, and no empty local file may be left
		// behind.
		assertFalse(new FtpClient("127.0.0.1", port).retrieve("/data/SRTM3/all/N01E001.hgt.zip", missing));
		assertFalse(missing.exists());
	}

	@Test
	public void readsTheVersionFilesAndAppendsTheLog() throws Exception
	{
		put("www/android/stracks/version.txt", "1.000\n".getBytes());
		put("www/android/stracks/revision.txt", "r42".getBytes());
		String[] paths = { "www/android/stracks/version.txt", "www/android/stracks/revision.txt" };
		// Each file's text gets a newline appended: "1.000\n" plus "\n", then "r42" plus "\n". A
		// single missing file makes the result null.
		assertEquals("1.000\n\nr42\n", new FtpClient("127.0.0.1", port).readFiles(paths));
		assertNull(new FtpClient("127.0.0.1", port).readFiles(new String[] { "www/android/stracks/buildtime.txt" }));

		// Each upload appends its text and a newline to the remote file instead of replacing it.
		assertTrue(new FtpClient("127.0.0.1", port).uploadText("line 1", "www/android/stracks/update.log"));
		assertTrue(new FtpClient("127.0.0.1", port).uploadText("line 2", "www/android/stracks/update.log"));
		assertEquals("line 1\nline 2\n", new String(Files.readAllBytes(new File(root, "www/android/stracks/update.log").toPath())));

		// Once the server has stopped, the failed connection shows as null, not as an exception.
		server.stop();
		assertNull(new FtpClient("127.0.0.1", port).readFiles(paths));
	}
}
