/*
 * Tests TracksClient against a TracksServer stub that listens on a free port in a fresh temporary
 * folder for each test. The login helper configures a client the way the comment above it
 * describes and asserts the code that connect returns. Each client is then used for one command.
 * Login results are checked first, then round trips of a track file and of waypoint files: upload,
 * list or fetch, and delete.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.TracksServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TracksClientTest
{
	/**
	 * A fixed 64 hex digit password value, used for every successful login.
	 */
	private static final String HASH = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TracksServer server;
	private int port;

	@Before
	public void start() throws Exception
	{
		server = new TracksServer(tmp.newFolder("server"));
		// Port 0 lets the system pick a free port; listen returns the port it bound.
		port = server.listen(TracksServer.TRACKS, 0);
	}

	@After
	public void stop() throws Exception
	{
		server.stop();
	}

	/** A client as the app sets one up (sTracksAccount), logged in for one command. */
	private TracksClient login(String password, int expected)
	{
		TracksClient client = new TracksClient(RuntimeEnvironment.getApplication(), null, 1.5f);
		client.setHost("127.0.0.1");
		client.setPort(port);
		client.setUsername("demo.user");
		client.setPassword(password);
		// connect returns 0 on success, 2 when the server refuses the login, and 1 when no server
		// answers, as the first test shows.
		assertEquals(expected, client.connect());
		return client;
	}

	@Test
	public void aRefusedLoginAndAMissingServerAreToldApart() throws Exception
	{
		login(HASH, 0).sendEmail();                                   // the first login makes the account
		// A wrong password against the existing account is refused with a reply that starts with
		// "server error: ".
		assertTrue(login("0000", 2).getLastReply().startsWith("server error: "));
		server.stop();
		// The same valid login gives 1 once the server is stopped, which tells a missing server
		// apart from a refusal.
		login(HASH, 1);
	}

	@Test
	public void uploadsListsDownloadsAndDeletesATrack() throws Exception
	{
		File trk = tmp.newFile("2024-05-01_10-00-00.trk");
		// A small track in the app's text format; the download must return these bytes unchanged.
		String text = "T2024-05-01_10-00-00\n@Morning ride\nP1714557600 8500000 47300000 4000 0 0 0 0 0 0 0\nD5-100+50+3+20\n";
		Files.write(trk.toPath(), text.getBytes("UTF-8"));
		assertTrue(login(HASH, 0).putTracks(new File[] { trk }));

		// Only the uploaded file name is listed.
		assertEquals(Arrays.asList("2024-05-01_10-00-00.trk"), login(HASH, 0).listRoutes(0, false));

		File back = new File(tmp.getRoot(), "back.trk");
		assertTrue(login(HASH, 0).getTracks(back, "2024-05-01_10-00-00.trk"));
		assertEquals(text, new String(Files.readAllBytes(back.toPath()), "UTF-8"));

		assertTrue(login(HASH, 0).deleteTrack("2024-05-01_10-00-00.trk"));
		// A second delete of the same track reports false, and so does fetching the deleted track.
		assertFalse(login(HASH, 0).deleteTrack("2024-05-01_10-00-00.trk"));
		assertFalse(login(HASH, 0).getTracks(back, "2024-05-01_10-00-00.trk"));
		assertTrue(login(HASH, 0).listRoutes(0, false).isEmpty());
	}

	@Test
	public void uploadsFetchesAndDeletesWaypoints() throws Exception
	{
		File wpt = tmp.newFile("Old Bridge.wpt");
		Files.write(wpt.toPath(), "2024-05-01 10:00:00 Old~Bridge 8.500000 47.300000 400.0\n".getBytes("UTF-8"));
		File hut = tmp.newFile("Hut.wpt");
		Files.write(hut.toPath(), "2024-05-02 11:00:00 Hut 8.600000 47.400000 1200.0\n".getBytes("UTF-8"));
		assertTrue(login(HASH, 0).putWaypoints(new File[] { wpt, hut }));

		// The waypoint is deleted by its name with a space, while the file line stores
		// "Old~Bridge". The second delete then finds nothing.
		assertTrue(login(HASH, 0).deleteWaypoints("Old Bridge"));
		assertFalse(login(HASH, 0).deleteWaypoints("Old Bridge"));
		File all = new File(tmp.getRoot(), "tmp.wpt");
		assertTrue(login(HASH, 0).getAllWaypoints(all));
		// After the delete, only Hut's line remains in the combined waypoint file.
		assertEquals("2024-05-02 11:00:00 Hut 8.600000 47.400000 1200.0\n", new String(Files.readAllBytes(all.toPath()), "UTF-8"));
	}
}
