/*
 * A socket that exchanges length-prefixed frames: each frame starts with headerSize bytes giving
 * the body length, lowest byte first, followed by that many body bytes. Strings, decimal integers
 * and files travel this way, and the onTotal and onProgress hooks report sizes. connectTo must
 * succeed before any send, and the receiving methods assume the peer uses the same headerSize.
 */
package http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ProgressListener extends Socket
{
	private int bufferSize = 4096;
	private int headerSize = 4;
	private InputStream input;
	private OutputStream output;
	private String error;
	private int timeout = 5000;

	/**
	 * Reads headerSize bytes as a little-endian number, so bytes 16, 39, 0, 0 give 16 + 39*256 =
	 * 10000. An IOException yields -1 and sets error.
	 */
	private long readLength()
	{
		long result = 0;
		long p = 1;
		try
		{
			for (int i = 0; i < headerSize; i++)
			{
				result = result + input.read() * p;
				p *= 256;
			}
		}
		catch (IOException e)
		{
			error = e.toString();
			result = -1;
		}
		return result;
	}

	/**
	 * A single header carries the total size of the first n files, and their contents follow back
	 * to back, so the peer sees one frame and receiveFile stores them as one file.
	 */
	private void writeFiles(File[] files, int n) throws IOException
	{
		byte[] bytes = new byte[bufferSize];
		int len = 0;
		for (int i = 0; i < n; i++)
		{
			len += (int) files[i].length();
		}
		writeLength(len);
		onTotal(len);
		int sent = 0;
		for (int i = 0; i < n; i++)
		{
			FileInputStream fin = new FileInputStream(files[i]);
			int n2 = 0;
			while ((n2 = fin.read(bytes)) > 0)
			{
				output.write(bytes, 0, n2);
				output.flush();
				sent += n2;
				onProgress(sent, len);
			}
			fin.close();
		}
	}

	/**
	 * Works the other way from readLength: 10000 is written as 16, 39, 0, 0. Bits beyond
	 * headerSize bytes are dropped.
	 */
	private void writeLength(long len) throws IOException
	{
		for (int i = 0; i < headerSize; i++)
		{
			int b = (int) (len % 256);
			output.write(b);
			len /= 256;
		}
		output.flush();
	}

	public boolean connectTo(String address, int port)
	{
		error = null;
		try
		{
			setSoTimeout(timeout);
			SocketAddress socketAddress = new InetSocketAddress(address, port);
			connect(socketAddress, timeout);
			input = getInputStream();
			output = getOutputStream();
		}
		catch (Exception ex)
		{
			error = ex.toString();
		}
		return error == null;
	}

	public boolean isReady()
	{
		return !isClosed() && isConnected();
	}

	public void disconnect()
	{
		error = null;
		try
		{
			close();
		}
		catch (Exception ex)
		{
			error = ex.toString();
		}
	}

	public String getError()
	{
		return error;
	}

	public boolean receiveFile(File file)
	{
		error = null;
		try
		{
			FileOutputStream fout = new FileOutputStream(file);
			byte[] bytes = new byte[bufferSize];
			int n = 0;
			int len = (int) readLength();
			// A length of -1 from a failed header read skips the body, and because error already
			// holds the cause, the method returns false.
			if (len >= 0)
			{
				onTotal(len);
				int recv = 0;
				while (recv < len)
				{
					// No more than this frame's bytes, so a frame that follows stays unread.
					n = input.read(bytes, 0, Math.min(bytes.length, len - recv));
					if (n == -1)
					{
						error = "Connection closed after " + recv + " of " + len + " bytes";
						break;
					}
					fout.write(bytes, 0, n);
					recv += n;
					onProgress(recv, len);
				}
				fout.close();
			}
		}
		catch (IOException e)
		{
			error = e.toString();
		}
		return error == null;
	}

	public String receiveString()
	{
		byte[] bytes = null;
		if (isReady())
		{
			int len = (int) readLength();
			if (len >= 0)
			{
				bytes = new byte[len];
				int n = 0;
				try
				{
					// A body can arrive in several reads.
					for (int r = 0; n < len && (r = input.read(bytes, n, len - n)) != -1; )
						n += r;
				}
				catch (IOException e)
				{
					error = e.toString();
				}
				if (error != null || n < len)
					bytes = null;
			}
		}
		// Returns an empty string when the socket is not connected, on a read error, or when the
		// peer closes before the full body arrives.
		return bytes != null ? new String(bytes) : "";
	}

	public boolean sendFile(File file)
	{
		if (!isReady())
			return false;
		error = null;
		try
		{
			int len = (int) file.length();
			onTotal(len);
			byte[] bytes = new byte[bufferSize];
			FileInputStream fin = new FileInputStream(file);
			writeLength(len);
			int n = 0;
			int sent = 0;
			while ((n = fin.read(bytes)) > 0)
			{
				output.write(bytes, 0, n);
				output.flush();
				sent += n;
				onProgress(sent, len);
			}
			fin.close();
		}
		catch (IOException e)
		{
			error = e.toString();
		}
		return error == null;
	}

	public boolean sendFiles(File[] file, int n)
	{
		if (!isReady())
			return false;
		error = null;
		try
		{
			writeFiles(file, n);
		}
		catch (IOException e)
		{
			error = e.toString();
		}
		return error == null;
	}

	public boolean sendInt(int value)
	{
		// Sends the value as decimal text, so the peer reads it with receiveString: 42 goes out as
		// a two-byte frame "42".
		return sendString(String.format("%d", Integer.valueOf(value)));
	}

	public boolean sendString(String value)
	{
		byte[] bytes = value.getBytes();
		if (isReady())
		{
			error = null;
			try
			{
				writeLength(bytes.length);
				output.write(bytes);
				output.flush();
			}
			catch (IOException e)
			{
				error = e.toString();
			}
			return error == null;
		}
		return false;
	}

	public void setHeaderSize(int n)
	{
		headerSize = n;
	}

	public void setTimeout(int millisec)
	{
		timeout = millisec;
	}

	/**
	 * Empty hooks for subclasses; part and length are byte counts within the current frame.
	 */
	public void onProgress(int part, int length)
	{
	}

	public void onTotal(int length)
	{
	}
}
