package stubs;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.ArrayList;

/**
 * Stand-in for the sTracks server, an outside host the app reaches through its server-host
 * settings: accounts, tracks, waypoints, crash reports and logs on TCP 9667 (net.TracksClient),
 * waypoint photos and live-tracking points on 8888, and the file service on 9668
 * (app.net.FtpClient: update files, SRTM tiles). Every message is a 4-byte little-endian length
 * followed by its bytes. It keeps what it receives in one folder and answers from it:
 *   users/<user>/password             the hash of the first login's password (the account)
 *   users/<user>/tracks/, routes/     .trk files; waypoints.txt, one waypoint a line
 *   users/<user>/crash/, logs/, mail.txt   reports, logs, and the mails the server would send
 *   photos/, live/                    port 8888: jpegs and tracking lines, by device or name
 *   any other path                    served on 9668; update.log is appended to
 *
 * Start: java -cp target/classes stubs.TracksServer [folder]   (127.0.0.1, ports 9667 8888 9668)
 */
public class TracksServer
{
	public static final String TRACKS = "tracks", LIVE = "live", FILES = "files";
	/** The salt the app adds to a password before hashing it (sTracksAccount). */
	static final String SALT = "PASSWORD_SALT";

	private final File folder;
	private final ArrayList<ServerSocket> sockets = new ArrayList<>();

	public TracksServer(File folder)
	{
		this.folder = folder;
		folder.mkdirs();
	}

	public static void main(String[] args) throws IOException
	{
		TracksServer server = new TracksServer(new File(args.length > 0 ? args[0] : "target/stub-server"));
		server.listen(TRACKS, 9667);
		server.listen(LIVE, 8888);
		server.listen(FILES, 9668);
		System.out.println("sTracks server stand-in on 127.0.0.1:9667, 8888, 9668, folder " + server.folder);
	}

	/** Serves one service on 127.0.0.1:port (0 = a free port) and returns the port. */
	public int listen(String service, int port) throws IOException
	{
		ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		sockets.add(socket);
		new Thread(() -> accept(socket, service)).start();
		return socket.getLocalPort();
	}

	public void stop() throws IOException
	{
		for (ServerSocket socket : sockets)
			socket.close();
	}

	private void accept(ServerSocket socket, String service)
	{
		try
		{
			while (true)
			{
				Socket client = socket.accept();
				// a connection that came in while stop() closed the socket is dropped
				if (socket.isClosed())
					client.close();
				else
					new Thread(() -> serve(client, service)).start();
			}
		}
		catch (IOException e)
		{
		}
	}

	private void serve(Socket client, String service)
	{
		try (Socket s = client)
		{
			Link link = new Link(s);
			if (service.equals(FILES))
				files(link);
			else if (service.equals(LIVE))
				live(link);
			else
				tracks(link);
		}
		catch (IOException e)
		{
		}
	}

	/** 9668: "get:<path>" answers "ok" and the file, or "not found"; "append:<path>" adds a text line. */
	private void files(Link link) throws IOException
	{
		for (String cmd = link.text(); cmd != null; cmd = link.text())
		{
			File file = new File(folder, cmd.substring(cmd.indexOf(':') + 1));
			if (cmd.startsWith("get:") && file.isFile())
			{
				link.send("ok");
				link.send(Files.readAllBytes(file.toPath()));
			}
			else if (cmd.startsWith("append:"))
			{
				append(file, link.text());
				link.send("ok");
			}
			else
				link.send("not found");
		}
	}

	/**
	 * 9667: the server opens with a number, the client answers "0", then logs in with
	 * "login:<client id>:<user>:<password hash>". The first login of a user makes the account; an
	 * account it holds takes its password hash or "no_check" and is answered "ok:<the client's
	 * version>", any other login an error. Commands follow until "exit".
	 */
	private void tracks(Link link) throws IOException
	{
		link.send(String.valueOf(1 + (int) (Math.random() * 1000000)));
		link.text();
		link.send("ok");
		String[] login = String.valueOf(link.text()).split(":", -1);
		if (login.length < 4 || !login[0].equals("login"))
			return;
		File user = new File(folder, "users/" + login[2]);
		File password = new File(user, "password");
		if (!password.exists() && !login[3].equals("no_check"))
			write(password, login[3].getBytes(StandardCharsets.UTF_8));
		if (!password.exists() || !login[3].equals("no_check") && !read(password).equals(login[3]))
		{
			link.send("error: wrong user name or password");
			return;
		}
		link.send("ok:" + login[1].replaceFirst("^A", ""));
		for (String cmd = link.text(); cmd != null && !cmd.equals("exit"); cmd = link.text())
		{
			link.send("ok");
			if (cmd.startsWith("list"))
			{
				link.text();
				String[] names = new File(user, cmd.equals("list-routes-android") ? "routes" : "tracks").list();
				Arrays.sort(names = names == null ? new String[0] : names);
				link.send(String.join("\n", names) + (names.length > 0 ? "\n" : ""));
			}
			else if (cmd.equals("get-trk") || cmd.equals("get-routes-trk"))
			{
				File file = track(user, cmd.equals("get-trk") ? "tracks" : "routes", link.text());
				link.text();
				if (file.isFile())
				{
					link.send("ok");
					link.send(Files.readAllBytes(file.toPath()));
				}
				else
					link.send("not found");
			}
			else if (cmd.equals("getall-wpt"))
			{
				link.text();
				link.send(read(new File(user, "waypoints.txt")));
			}
			else if (cmd.equals("put-trk"))
				putTracks(user, link);
			else if (cmd.equals("put-wpt"))
				putWaypoints(new File(user, "waypoints.txt"), link.text());
			else if (cmd.equals("put-crash"))
				write(new File(user, "crash/" + System.currentTimeMillis() + ".txt"), link.frame());
			else if (cmd.equals("put-file"))
			{
				File file = new File(user, "logs/" + link.text());
				link.send("ok");
				write(file, link.frame());
			}
			else if (cmd.equals("del"))
			{
				link.send(track(user, "tracks", link.text()).delete() ? "ok" : "not found");
				link.text();
			}
			else if (cmd.equals("del-waypoints"))
			{
				link.send(deleteWaypoint(new File(user, "waypoints.txt"), link.text()) ? "ok" : "not found");
				link.text();
			}
			else if (cmd.equals("create-passwd"))
			{
				link.text();
				String pw = Long.toString((long) (Math.random() * Long.MAX_VALUE), 36);
				write(password, hash(pw + SALT).getBytes(StandardCharsets.UTF_8));
				append(new File(user, "mail.txt"), "To " + login[2] + ": your new sTracks password is " + pw);
			}
			else if (cmd.equals("send-email"))
			{
				link.text();
				append(new File(user, "mail.txt"), "To " + login[2] + ": your sTracks account is " + login[2]);
				link.send(login[2]);
			}
			else
				continue;
			if (cmd.startsWith("put"))
				link.send("ok");
		}
	}

	private static File track(File user, String dir, String name)
	{
		return new File(user, dir + "/" + (name.endsWith(".trk") ? name : name + ".trk"));
	}

	/** put-trk sends the files as one frame; each "T<name>" line starts the track file <name>.trk. */
	private static void putTracks(File user, Link link) throws IOException
	{
		String name = null;
		StringBuilder text = new StringBuilder();
		for (String line : link.text().split("\n"))
		{
			String next = line.startsWith("T") ? line.substring(1, line.contains("#") ? line.indexOf('#') : line.length()).trim() : name;
			if (name != null && !name.equals(next))
			{
				write(track(user, "tracks", name), text.toString().getBytes(StandardCharsets.UTF_8));
				text.setLength(0);
			}
			name = next;
			text.append(line).append('\n');
		}
		if (name != null)
			write(track(user, "tracks", name), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Waypoint lines are "date time Name~with~tildes lon lat alt"; a new one replaces the same name. */
	private static synchronized void putWaypoints(File file, String lines) throws IOException
	{
		for (String line : lines.split("\n"))
			if (line.trim().split(" ").length > 2)
			{
				deleteWaypoint(file, line.trim().split(" ")[2]);
				append(file, line.trim());
			}
	}

	private static synchronized boolean deleteWaypoint(File file, String name) throws IOException
	{
		StringBuilder kept = new StringBuilder();
		boolean found = false;
		for (String line : read(file).split("\n"))
		{
			String[] f = line.split(" ");
			if (f.length > 2 && f[2].replace('~', ' ').equals(name.replace('~', ' ')))
				found = true;
			else if (!line.isEmpty())
				kept.append(line).append('\n');
		}
		write(file, kept.toString().getBytes(StandardCharsets.UTF_8));
		return found;
	}

	/** 8888: "<name> <version> <command ...>" lines of a live track, or "<device> <version> bmp <time>" and a jpeg. */
	private void live(Link link) throws IOException
	{
		String[] head = String.valueOf(link.text()).split(" ");
		if (head.length < 3)
			return;
		link.send("ok");
		if (head[2].equals("bmp"))
		{
			write(new File(folder, "photos/" + head[0] + "-" + (head.length > 3 ? head[3] : "") + ".jpg"), link.frame());
			link.send("ok");
		}
		else
			append(new File(folder, "live/" + head[0] + ".txt"), String.join(" ", head));
	}

	private static String read(File file) throws IOException
	{
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	private static void write(File file, byte[] data) throws IOException
	{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data == null ? new byte[0] : data);
	}

	static String hash(String text)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static synchronized void append(File file, String line) throws IOException
	{
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file, true))
		{
			out.write(line + "\n");
		}
	}

	/** One connection with the length framing. */
	static class Link
	{
		private final DataInputStream in;
		private final OutputStream out;

		Link(Socket s) throws IOException
		{
			in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
		}

		/** The next frame, or null when the client has closed. */
		byte[] frame() throws IOException
		{
			byte[] head = new byte[4];
			try
			{
				in.readFully(head);
			}
			catch (EOFException e)
			{
				return null;
			}
			byte[] data = new byte[(head[0] & 255) | (head[1] & 255) << 8 | (head[2] & 255) << 16 | (head[3] & 255) << 24];
			in.readFully(data);
			return data;
		}

		String text() throws IOException
		{
			byte[] data = frame();
			return data == null ? null : new String(data, StandardCharsets.UTF_8);
		}

		void send(byte[] data) throws IOException
		{
			int n = data.length;
			byte[] frame = new byte[n + 4];
			frame[0] = (byte) n;
			frame[1] = (byte) (n >> 8);
			frame[2] = (byte) (n >> 16);
			frame[3] = (byte) (n >> 24);
			System.arraycopy(data, 0, frame, 4, n);
			out.write(frame);
			out.flush();
		}

		void send(String text) throws IOException
		{
			send(text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
