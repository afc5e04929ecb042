/*
 * Builds an address from host, port and path, sends one request with the chosen method, and
 * collects a 200 response body into an HttpResponse. Every failure is recorded on the response
 * rather than thrown.
 */
package http;

import android.webkit.URLUtil;

import app.util.text.StringUtils;



import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest
{
	String method = "GET";	
	String host = null;
	String port = null;
	boolean secure = false;

	public HttpRequest()
	{
	}
	
	public HttpResponse request(String path)
	{
		// "status" becomes "/status"; an empty path is left as it is, so the address ends right
		// after the port.
		if (path.length() > 0 && !path.startsWith("/"))
			path = StringUtils.concat("/", path);
		String address = secure ?
			new StringBuilder("https://").append(host).append(":").append(port).append(path).toString() : 
			new StringBuilder("http://").append(host).append(":").append(port).append(path).toString();
		HttpResponse response = new HttpResponse(this);
		if (!URLUtil.isValidUrl(address))
		{
			response.failed = true;
			response.error = StringUtils.concat("Invalid URL: ", address);
		}
		else
		{
			try
			{
				URL link = new URL(address);
				HttpURLConnection connection = (HttpURLConnection) link.openConnection();
				if (connection == null)
				{
					response.failed = true;
					response.error = "connection: null";
				}
				else
				{
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);
					connection.setRequestMethod(method);
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						InputStream input = connection.getInputStream();
						byte[] buffer = new byte[1024];
						byte[] body = new byte[1024];
						int size = 0;
						int l = 0;
						while ((l = input.read(buffer)) != -1)
						{
							size += l;
							// Each read brings at most 1024 bytes and body starts at 1024, so a
							// single doubling always makes room. Example: reads of 1024 and then
							// 500 bytes leave size at 1524, so body grows to 2048 and the 500
							// bytes land at offset 1024.
							if (size > body.length)
							{
								byte[] temp = new byte[body.length * 2];
								System.arraycopy(body, 0, temp, 0, size - l);
								body = temp;
							}
							System.arraycopy(buffer, 0, body, size - l, l);
						}
						// Trims the body to the exact number of bytes received; a 200 with no body
						// gives an empty array, not null.
						response.body = new byte[size];
						System.arraycopy(body, 0, response.body, 0, size);
						connection.disconnect();
					}
					else
					{
						response.failed = true;
						response.error = new StringBuilder(address).append("\n").append(connection.getResponseMessage()).toString();
						connection.disconnect();
					}
				}
			}
			catch (Exception ex)
			{
				response.failed = true;
				// Only the exception's class name is kept, not its message.
				response.error = ex.getClass().getName();
			}
		}
		if (!response.failed && response.body == null)
		{
			response.failed = true;
			response.error = "Http: Empty result.";
		}
		return response;
	}

	public void setHost(String s)
	{
		host = s;
	}

	public void setPort(String s)
	{
		port = s;
	}

	public void setMethod(String s)
	{
		method = s;
	}

	public void setSecure(boolean on)
	{
		secure = on;
	}
}
