package app.net;

import http.ProgressListener;

import java.io.File;

/**
 * Client for the file service of the update and SRTM hosts (port 9668), over the length-framed
 * socket of ProgressListener. Each call opens its own connection and closes it. The client sends
 * "get:<path>"; the server answers "ok" and the file as one frame, or other text when it has no
 * such file. "append:<path>" followed by a text frame adds the text as a line to that file.
 */
public class FtpClient extends ProgressListener
{
	/**
	 * Neither field has a default; with the no-argument constructor, set both before any call.
	 */
	private String host;
	private int port;

	public FtpClient()
	{
	}

	public FtpClient(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * Stores the remote file in file; false when the host cannot be reached or has no such file.
	 */
	public boolean retrieve(String path, File file)
	{
		// Each step runs only if the one before succeeded, so the file frame is read only after
		// the server answers "ok".
		boolean ok = connectTo(host, port) && sendString("get:" + path) && receiveString().equals("ok")
				&& receiveFile(file);
		// Runs whether or not the steps succeeded, so no connection is left open.
		disconnect();
		return ok;
	}

	/**
	 * The contents of the remote files, one per line; null when one of them cannot be read.
	 */
	public String readFiles(String[] paths)
	{
		// A null builder means failure, so a failed connect skips the loop and returns null.
		StringBuilder text = connectTo(host, port) ? new StringBuilder() : null;
		// All requests share one connection, and the loop stops at the first file that cannot be
		// read.
		for (int i = 0; text != null && i < paths.length; i++)
		{
			// Each file comes as one frame and gets a newline, so an empty array gives "".
			if (sendString("get:" + paths[i]) && receiveString().equals("ok"))
				text.append(receiveString()).append('\n');
			else
				text = null;
		}
		disconnect();
		return text == null ? null : text.toString();
	}

	public boolean uploadText(String text, String path)
	{
		// The text frame must follow the append command on the same connection.
		boolean ok = connectTo(host, port) && sendString("append:" + path) && sendString(text)
				&& receiveString().equals("ok");
		disconnect();
		return ok;
	}
}
