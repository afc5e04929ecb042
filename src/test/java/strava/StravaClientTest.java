/*
 * Runs StravaClient against a local WebServer stub by pointing its static apiUrl at the stub for
 * the length of each test. The client is an anonymous subclass that records each token update as
 * "access refresh isNew", so the tests can check the first token exchange and later refreshes.
 * signIn plays the browser's part to get a code. The tests then cover reading the athlete,
 * refreshing an expired token, a rejected token, and an activity's upload, polling, listing,
 * download and deletion.
 */
package strava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.WebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StravaClientTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private WebServer web;
	private final List<String> tokens = new ArrayList<>();
	private final StravaClient client = new StravaClient()
	{
		@Override
		public void onTokensUpdated(String accessToken, String refreshToken, long expiresAt, boolean isNewTokens)
		{
			// Space-separated, so the tests can split each entry back into its three parts.
			tokens.add(accessToken + " " + refreshToken + " " + isNewTokens);
		}

		@Override
		public void onError(String message)
		{
		}
	};

	@Before
	public void start() throws Exception
	{
		web = new WebServer(tmp.newFolder("web"), 0);
		StravaClient.apiUrl = web.url() + "/api/v3/";
	}

	@After
	public void stop()
	{
		web.stop();
		// apiUrl is static, so it is put back to the public endpoint and later tests do not reach
		// the stub.
		StravaClient.apiUrl = "https://www.strava.com/api/v3/";
	}

	/** The browser's part of the sign-in: the athlete's name on the sign-in page, the code from its redirect. */
	private String signIn(String name) throws Exception
	{
		HttpURLConnection page = (HttpURLConnection) new URL(web.url() + "/oauth/authorize?redirect_uri=http://redirect.example/&name="
				+ URLEncoder.encode(name, "UTF-8")).openConnection();
		// Redirects are not followed, so the Location header of the redirect stays readable; the
		// code is everything after "code=".
		page.setInstanceFollowRedirects(false);
		return page.getHeaderField("Location").replaceAll(".*code=", "");
	}

	@Test
	public void exchangesTheCodeAndRefreshesAnExpiredToken() throws Exception
	{
		client.setAccessCode(signIn("Ada Lovelace"));
		String[] athlete = new String[3];
		client.getAthlete(athlete);
		assertEquals("Ada Lovelace", athlete[0] + " " + athlete[1]);

		// An expiry time of 0 makes the token count as expired, so the next call refreshes it
		// first.
		client.setExpiresAt(0);
		client.getAthlete(athlete = new String[3]);
		assertEquals(2, tokens.size());
		String[] first = tokens.get(0).split(" "), second = tokens.get(1).split(" ");
		assertEquals("true", first[2]);
		assertEquals("false", second[2]);
		// The refresh must give a new access token, keep the refresh token, and report isNewTokens
		// as false.
		assertNotEquals(first[0], second[0]);
		assertEquals(first[1], second[1]);
		assertEquals("Ada", athlete[0]);

		client.setAccessToken("revoked");
		client.getAthlete(athlete);
		// A rejected token leaves no response and an error that contains the 401 status.
		assertNull(client.getResponse());
		assertTrue(client.getError(), client.getError().contains("401"));
	}

	@Test
	public void uploadsPollsListsDownloadsAndDeletesAnActivity() throws Exception
	{
		// This code does not come from signIn; the test expects the stub to exchange it all the
		// same.
		client.setAccessCode("code-from-sign-in");
		File gpx = tmp.newFile("ride.gpx");
		// Three points 30 s apart, each 0.001 degrees of latitude (about 111 m) north of the last,
		// in two track segments: about 0.2 km in 60 s.
		Files.write(gpx.toPath(), ("<gpx><trk><name>ride</name><trkseg>\n"
				+ "<trkpt lat=\"47.300000\" lon=\" 8.500000\">\n  <ele>400.00</ele>\n  <time>2024-05-01T10:00:00Z</time>\n</trkpt>\n"
				+ "<trkpt lat=\"47.301000\" lon=\" 8.500000\">\n  <ele>405.00</ele>\n  <time>2024-05-01T10:00:30Z</time>\n</trkpt>\n"
				+ "</trkseg><trkseg>\n"
				+ "<trkpt lat=\"47.302000\" lon=\" 8.500000\">\n  <ele>410.00</ele>\n  <time>2024-05-01T10:01:00Z</time>\n</trkpt>\n"
				+ "</trkseg></trk></gpx>\n").getBytes("UTF-8"));
		client.upload("Morning ride", gpx, "gpx", "ride", "sTracks");
		// Takes the number after "id": from the upload's JSON reply.
		String id = client.getResponse().replaceAll(".*\"id\":(\\d+),.*", "$1");
		client.getUpload(id);
		assertTrue(client.getResponse(), client.getResponse().contains("\"activity_id\":" + id));

		ArrayList list = client.listActivities();
		assertEquals(1, list.size());
		assertTrue(list.get(0).toString(), list.get(0).toString().matches("2024-05-01 10:00 +0\\.2 km  0:01 h +10 m manual=false id=" + id));

		File trk = new File(tmp.getRoot(), "2024-05-01_10-00-00.trk");
		client.downloadActivity(id, trk);
		List<String> lines = Files.readAllLines(trk.toPath());
		assertTrue(lines.get(0).startsWith("T2024-05-01_10-00-00"));
		assertTrue(lines.get(2), lines.get(2).startsWith("Iname=Morning ride;description=sTracks;time=60;"));
		// The two track segments come back as laps=2.
		assertTrue(lines.get(2), lines.get(2).contains(";laps=2;"));
		assertEquals(6, lines.size());

		client.deleteActivity(id);
		// Deleting is confirmed by the reply text, and the list is then empty.
		assertEquals("Activity has been removed.", client.getResponse());
		assertTrue(client.listActivities().isEmpty());
	}
}
