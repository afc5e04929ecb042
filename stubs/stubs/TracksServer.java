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
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Stand-in for the sTracks server, an outside host the app reaches through its server-host
 * settings: the file service on TCP 9668 (app.net.FtpClient: update files, SRTM tiles). Every
 * message is a 4-byte little-endian length followed by its bytes. It keeps what it receives in
 * one folder and answers from it: a path asked for on 9668 is a file under that folder.
 *
 * Start: java -cp target/classes stubs.TracksServer [folder]   (127.0.0.1, ports 9668)
 */
public class TracksServer
{
	public static final String FILES = "files";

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
		server.listen(FILES, 9668);
		System.out.println("sTracks server stand-in on 127.0.0.1:9668, folder " + server.folder);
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
			return data == null ? null : new String(data, "UTF-8");
		}

		void send(byte[] data) throws IOException
		{
			int n = data.length;
			out.write(new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
			out.write(data);
			out.flush();
		}

		void send(String text) throws IOException
		{
			send(text.getBytes("UTF-8"));
		}
	}
}
