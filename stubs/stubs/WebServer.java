/*
 * Each request goes through handle, which routes by path to the sign-in page, the token endpoint,
 * the bearer-checked API or the file store. Tokens live only in memory, so a restart drops them,
 * while the athlete and uploads stay on disk.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the web hosts the app reaches (outside hosts), one HTTP server on 127.0.0.1:
 * - the Strava API that strava.StravaClient calls (point StravaClient.apiUrl at
 *   http://127.0.0.1:PORT/api/v3/): token exchange and refresh, athlete, activity list, activity,
 *   laps and streams, upload with status, delete. The sign-in page /oauth/authorize asks for the
 *   athlete's name, keeps it in FOLDER/athlete.txt (the athlete that the API answers) and sends
 *   the browser on to its redirect_uri with a code; any code is taken. Uploaded activities are
 *   kept in FOLDER/strava/ as ID.gpx with ID.txt (name, description, type); the answers are
 *   worked out from the GPX track points, a lap a track segment.
 * - static files: a file kept under FOLDER answers its path. A missing .png (map tiles under
 *   /tiles/, radar frames under /radar/) is drawn: 256x256, one colour a tile. A missing
 *   NAME.hgt.zip (SRTM3 under /srtm/) is made: 1201x1201 heights, row + column metres.
 *
 * Start: java -cp target/classes stubs.WebServer [folder] [port]   (127.0.0.1, port 8090)
 */
public class WebServer
{
	private final File folder;
	private final File strava;
	private final HttpServer server;
	private final HashMap<String, Long> accessTokens = new HashMap<>();
	private final HashSet<String> refreshTokens = new HashSet<>();

	public WebServer(File folder, int port) throws IOException
	{
		this.folder = folder;
		strava = new File(folder, "strava");
		strava.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException
	{
		WebServer web = new WebServer(new File(args.length > 0 ? args[0] : "target/stub-web"), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
		System.out.println("web stand-in on " + web.url() + ", folder " + web.folder);
	}

	/** http://127.0.0.1:PORT, the base of every address it serves. */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		try
		{
			HashMap<String, String> query = form(ex.getRequestURI().getRawQuery());
			if (path.equals("/oauth/authorize"))
				signIn(ex, query);
			else if (path.equals("/api/v3/oauth/token"))
				token(ex, query);
			else if (path.startsWith("/api/v3/"))
				api(ex, path.substring(8));
			else
				file(ex, path);
		}
		catch (RuntimeException e)
		{
			send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
		}
		ex.close();
	}

	private static HashMap<String, String> form(String text)
	{
		HashMap<String, String> map = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&"))
			map.put(URLDecoder.decode(pair.replaceAll("=.*", ""), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.contains("=") ? pair.substring(pair.indexOf('=') + 1) : "", StandardCharsets.UTF_8));
		return map;
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException
	{
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	private static void json(HttpExchange ex, int status, String json) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, status, json.getBytes(StandardCharsets.UTF_8));
	}

	private static String quote(String text)
	{
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	/** Without a name the page is a form that asks for it; with one it keeps the name and redirects with a code. */
	private void signIn(HttpExchange ex, HashMap<String, String> query) throws IOException
	{
		String name = query.getOrDefault("name", "").trim();
		if (name.isEmpty())
		{
			StringBuilder form = new StringBuilder("<html><body><form action=\"/oauth/authorize\">Athlete <input name=\"name\">");
			for (String key : new String[] { "redirect_uri", "state" })
				form.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
						.append(query.getOrDefault(key, "").replace("&", "&amp;").replace("\"", "&quot;")).append("\">");
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			send(ex, 200, form.append("<input type=\"submit\" value=\"Sign in\"></form></body></html>").toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		Files.write(new File(folder, "athlete.txt").toPath(), name.getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Location", query.get("redirect_uri") + "?state=" + query.getOrDefault("state", "") + "&code=" + UUID.randomUUID());
		ex.sendResponseHeaders(302, -1);
	}

	/** grant_type=authorization_code with any code, or refresh_token with one given out before. */
	private synchronized void token(HttpExchange ex, HashMap<String, String> query) throws IOException
	{
		String grant = query.getOrDefault("grant_type", "");
		String refresh = query.get("refresh_token");
		// Any non-empty code is taken, and client_id and client_secret are ignored; Strava itself
		// checks all three and rejects a code that is unknown or already used.
		if (grant.equals("authorization_code") && !query.getOrDefault("code", "").isEmpty())
			refresh = UUID.randomUUID().toString();
		else if (!grant.equals("refresh_token") || !refreshTokens.contains(refresh))
		{
			json(ex, 400, "{\"message\":\"Bad Request\",\"errors\":[{\"resource\":\"RefreshToken\",\"code\":\"invalid\"}]}");
			return;
		}
		String access = UUID.randomUUID().toString();
		long expires = System.currentTimeMillis() / 1000 + 21600;
		// Strava ties each token to one athlete and its granted scopes; here a token carries only
		// its expiry, so any live token reads the one athlete in athlete.txt and may upload or
		// delete.
		accessTokens.put(access, expires);
		refreshTokens.add(refresh);
		json(ex, 200, "{\"token_type\":\"Bearer\",\"access_token\":" + quote(access) + ",\"expires_at\":" + expires
				+ ",\"expires_in\":21600,\"refresh_token\":" + quote(refresh) + "}");
	}

	private synchronized boolean authorized(HttpExchange ex)
	{
		String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
		Long expires = accessTokens.get(auth.replaceFirst("^Bearer ", ""));
		return expires != null && expires > System.currentTimeMillis() / 1000;
	}

	private void api(HttpExchange ex, String path) throws IOException
	{
		if (!authorized(ex))
		{
			json(ex, 401, "{\"message\":\"Authorization Error\",\"errors\":[{\"resource\":\"Athlete\",\"code\":\"invalid\"}]}");
			return;
		}
		String[] part = path.split("/");
		String method = ex.getRequestMethod();
		File athlete = new File(folder, "athlete.txt");
		if (path.equals("athlete") && athlete.isFile())
		{
			String[] name = (new String(Files.readAllBytes(athlete.toPath()), StandardCharsets.UTF_8) + " ").split(" ", 2);
			// as in Strava's answer, more fields follow the names (StravaClient reads a value up to the next comma)
			json(ex, 200, "{\"firstname\":" + quote(name[0]) + ",\"lastname\":" + quote(name[1].trim()) + ",\"created_at\":\""
					+ Activity.format().format(new Date(athlete.lastModified())) + "\"}");
		}
		else if (path.equals("athlete/activities"))
		{
			ArrayList<String> list = new ArrayList<>();
			String[] names = strava.list((dir, name) -> name.endsWith(".gpx"));
			Arrays.sort(names);
			// The whole list comes in one answer, newest id first, whatever page, per_page, before
			// or after is asked; Strava pages its list, 30 activities by default.
			for (int i = names.length - 1; i >= 0; i--)
			{
				Activity a = activity(names[i].replace(".gpx", ""));
				if (a.time.length > 0)
					list.add(a.summary());
			}
			json(ex, 200, "[" + String.join(",", list) + "]");
		}
		else if (path.equals("uploads") && method.equals("POST"))
			upload(ex);
		else if (part[0].equals("uploads") && part.length == 2 && new File(strava, part[1] + ".gpx").isFile())
		{
			// The status is final at once. Strava works on an upload for a while, so its answer
			// can still say "still being processed" on the first checks.
			boolean ok = activity(part[1]).time.length > 0;
			json(ex, 200, "{\"id\":" + part[1] + ",\"error\":" + (ok ? "null" : "\"no track points found\"") + ",\"status\":"
					+ (ok ? "\"Your activity is ready.\",\"activity_id\":" + part[1] : "\"There was an error processing your activity.\",\"activity_id\":null") + "}");
		}
		else if (part[0].equals("activities") && part.length >= 2 && new File(strava, part[1] + ".gpx").isFile())
		{
			Activity a = activity(part[1]);
			if (method.equals("DELETE"))
			{
				new File(strava, part[1] + ".txt").delete();
				send(ex, new File(strava, part[1] + ".gpx").delete() ? 204 : 500, new byte[0]);
			}
			else if (part.length == 2)
				json(ex, 200, a.summary());
			else if (part[2].equals("laps"))
				json(ex, 200, a.laps());
			else
				json(ex, 200, a.streams());
		}
		else
			json(ex, 404, "{\"message\":\"Record Not Found\",\"errors\":[{\"resource\":\"Resource\",\"code\":\"not found\"}]}");
	}

	/** multipart/form-data with name, data_type, activity_type, description and file. */
	private void upload(HttpExchange ex) throws IOException
	{
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		HashMap<String, String> fields = new HashMap<>();
		for (String p : body.split("--" + Pattern.quote(type.substring(type.indexOf("boundary=") + 9))))
		{
			Matcher m = Pattern.compile("name=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n\\z", Pattern.DOTALL).matcher(p);
			if (m.find())
				fields.put(m.group(1), m.group(2));
		}
		String id;
		synchronized (this)
		{
			long n = System.currentTimeMillis();
			while (new File(strava, n + ".gpx").exists())
				n++;
			id = String.valueOf(n);
			Files.write(new File(strava, id + ".gpx").toPath(), fields.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1));
		}
		String info = fields.getOrDefault("name", "") + "\n" + fields.getOrDefault("description", "") + "\n" + fields.getOrDefault("activity_type", "");
		Files.write(new File(strava, id + ".txt").toPath(), info.getBytes(StandardCharsets.ISO_8859_1));
		json(ex, 201, "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"error\":null,\"status\":\"Your activity is still being processed.\",\"activity_id\":null}");
	}

	private Activity activity(String id) throws IOException
	{
		String[] info = (new String(Files.readAllBytes(new File(strava, id + ".txt").toPath()), StandardCharsets.UTF_8) + "\n\n\n").split("\n", -1);
		return new Activity(id, info[0], info[1], info[2].isEmpty() ? "Ride" : info[2],
				new String(Files.readAllBytes(new File(strava, id + ".gpx").toPath()), StandardCharsets.UTF_8));
	}

	/** An activity worked out from the track points of its GPX file. */
	static class Activity
	{
		final String id, name, description, type;
		final long[] time;
		final double[] lat, lon, ele, dist, speed;
		/** The index of the first point of each track segment. */
		final ArrayList<Integer> segments = new ArrayList<>();

		Activity(String id, String name, String description, String type, String gpx)
		{
			this.id = id;
			this.name = name;
			this.description = description;
			this.type = type;
			ArrayList<String[]> points = new ArrayList<>();
			Matcher m = Pattern.compile("<trkseg|<trkpt([^>]*)>(.*?)</trkpt>", Pattern.DOTALL).matcher(gpx);
			while (m.find())
				if (m.group(1) == null)
					segments.add(points.size());
				else
					points.add(new String[] { find(m.group(1), "lat=\"\\s*([-0-9.]+)"), find(m.group(1), "lon=\"\\s*([-0-9.]+)"),
							find(m.group(2), "<ele>([^<]*)"), find(m.group(2), "<time>([^<]*)") });
			int n = points.size();
			time = new long[n];
			lat = new double[n];
			lon = new double[n];
			ele = new double[n];
			dist = new double[n];
			speed = new double[n];
			SimpleDateFormat iso = format();
			for (int i = 0; i < n; i++)
			{
				String[] p = points.get(i);
				lat[i] = Double.parseDouble(p[0]);
				lon[i] = Double.parseDouble(p[1]);
				ele[i] = p[2] == null ? 0 : Double.parseDouble(p[2].trim());
				time[i] = p[3] == null ? 0 : iso.parse(p[3].trim().replaceAll("\\.\\d+Z$", "Z"), new java.text.ParsePosition(0)).getTime() / 1000;
				if (i > 0)
				{
					double d = meters(lat[i - 1], lon[i - 1], lat[i], lon[i]);
					dist[i] = dist[i - 1] + d;
					speed[i] = time[i] > time[i - 1] ? d / (time[i] - time[i - 1]) : 0;
				}
			}
		}

		private static String find(String text, String regex)
		{
			Matcher m = Pattern.compile(regex).matcher(text);
			return m.find() ? m.group(1) : null;
		}

		static SimpleDateFormat format()
		{
			SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			iso.setTimeZone(TimeZone.getTimeZone("UTC"));
			return iso;
		}

		static double meters(double lat1, double lon1, double lat2, double lon2)
		{
			double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
			return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		}

		int elapsed()
		{
			return time.length == 0 ? 0 : (int) (time[time.length - 1] - time[0]);
		}

		String total()
		{
			return String.format(Locale.US, "%.1f", dist.length == 0 ? 0 : dist[dist.length - 1]);
		}

		/** A lap a track segment that holds points. */
		String laps()
		{
			ArrayList<String> laps = new ArrayList<>();
			for (int k = 0; k < segments.size(); k++)
			{
				int first = segments.get(k), last = (k + 1 < segments.size() ? segments.get(k + 1) : time.length) - 1;
				if (last >= first)
					laps.add(String.format(Locale.US, "{\"name\":\"Lap %d\",\"lap_index\":%d,\"elapsed_time\":%d,\"distance\":%.1f}",
							laps.size() + 1, laps.size() + 1, time[last] - time[first], dist[last] - dist[first]));
			}
			return "[" + String.join(",", laps) + "]";
		}

		/** The activity as Strava lists and shows it; "name" comes first and "type" last. */
		String summary()
		{
			double gain = 0, max = 0;
			for (int i = 1; i < ele.length; i++)
			{
				gain += Math.max(0, ele[i] - ele[i - 1]);
				max = Math.max(max, speed[i]);
			}
			int seconds = elapsed();
			// moving_time is simply the elapsed time here, where Strava leaves out the time spent
			// stopped. start_date_local is the UTC time, where Strava gives the athlete's local
			// time.
			return String.format(Locale.US, "{\"name\":%s,\"description\":%s,\"moving_time\":%d,\"elapsed_time\":%d,\"start_date_local\":\"%s\","
					+ "\"distance\":%s,\"total_elevation_gain\":%.1f,\"average_speed\":%.3f,\"max_speed\":%.3f,\"id\":%s,\"manual\":false,\"type\":%s}",
					quote(name), quote(description), seconds, seconds, format().format(new Date(time[0] * 1000)), total(), gain,
					seconds > 0 ? dist[dist.length - 1] / seconds : 0, max, id, quote(type));
		}

		String streams()
		{
			StringBuilder t = new StringBuilder(), ll = new StringBuilder(), d = new StringBuilder(), a = new StringBuilder(), v = new StringBuilder();
			for (int i = 0; i < time.length; i++)
			{
				String sep = i == 0 ? "" : ",";
				t.append(sep).append(time[i] - time[0]);
				ll.append(sep).append(String.format(Locale.US, "[%.6f,%.6f]", lat[i], lon[i]));
				d.append(sep).append(String.format(Locale.US, "%.1f", dist[i]));
				a.append(sep).append(String.format(Locale.US, "%.1f", ele[i]));
				v.append(sep).append(String.format(Locale.US, "%.2f", speed[i]));
			}
			// All five streams are always sent, each with series_type "distance", whatever keys or
			// key_by_type the request names; Strava returns only the streams asked for.
			String tail = ",\"series_type\":\"distance\",\"original_size\":" + time.length + ",\"resolution\":\"high\"}";
			return "[{\"type\":\"time\",\"data\":[" + t + "]" + tail + ",{\"type\":\"latlng\",\"data\":[" + ll + "]" + tail
					+ ",{\"type\":\"distance\",\"data\":[" + d + "]" + tail + ",{\"type\":\"altitude\",\"data\":[" + a + "]" + tail
					+ ",{\"type\":\"velocity_smooth\",\"data\":[" + v + "]" + tail + "]";
		}
	}

	/** A kept file, else a drawn .png or a made .hgt.zip, else 404. */
	private void file(HttpExchange ex, String path) throws IOException
	{
		File file = new File(folder, path);
		String name = file.getName();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (file.isFile())
			out.write(Files.readAllBytes(file.toPath()));
		else if (name.endsWith(".png"))
		{
			BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setColor(path.startsWith("/radar/") ? new Color(40, 90, 220, 110) : Color.getHSBColor((path.hashCode() & 255) / 255f, 0.25f, 0.95f));
			g.fillRect(0, 0, 256, 256);
			g.dispose();
			ImageIO.write(image, "png", out);
		}
		else if (name.endsWith(".hgt.zip"))
		{
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry(name.replace(".zip", "")));
			byte[] rows = new byte[1201 * 1201 * 2];
			for (int i = 0; i < rows.length / 2; i++)
			{
				int h = i / 1201 + i % 1201;
				rows[2 * i] = (byte) (h >> 8);
				rows[2 * i + 1] = (byte) h;
			}
			zip.write(rows);
			zip.close();
		}
		else
		{
			send(ex, 404, new byte[0]);
			return;
		}
		send(ex, 200, out.toByteArray());
	}
}
