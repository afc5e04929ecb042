/*
 * Fetches one URL with an HTTP GET, either streaming the body into a file or returning it as text
 * lines. Both public fetch methods first call open(), which connects, records status and length,
 * and turns redirects and 4xx codes into a false result. They then read from the shared connection
 * field and call disconnect(), which clears it. Failures are reported only through the error
 * string, and a redirect target is kept for the caller to retry with.
 */
package http;

import android.os.Build;



import app.util.ExceptionFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HttpClient {
	HttpURLConnection connection;
	/**
	 * Holds the message of the latest failure; a later successful call does not clear it.
	 */
	String error;
	String redirectLocation;
	/**
	 * Taken from the response header, where -1 means the server sent no length; that value turns
	 * off the completeness check in download.
	 */
	long contentLength = 0;
	String userAgent = "Mozilla/5.0 (Linux; Android 9; SM-A102U) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.136 Mobile Safari/537.36";
	int connectTimeout = 10 * 1000;
	int readTimeout = 60 * 1000;
	String url;
	int responseCode;
	String responseMessage;
	
	public HttpClient(String url) {
		this.url = url;
	}
	
	public HttpClient(String url, int timeout) {
		this.url = url;
		connectTimeout = timeout;
	}
	
	/**
	 * Returns true for any status outside 301, 302, 303 and 400 to 499, so both 2xx and 5xx
	 * responses go on to reading. After an exception the connection field is left null, and the
	 * check below uses that to detect the failure.
	 */
	private boolean open() {
		this.redirectLocation = null;
		contentLength = 0;
		if (Build.VERSION.SDK_INT < 19) {
			url = url.replace("https", "http");
		}
		try {
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			if (userAgent != null) {	
				connection.setRequestProperty("User-Agent", userAgent);
			}
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept-Language", "de, en-US;q=0.8, en;q=0.7, *;q=0.5");
			
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			HttpURLConnection.setFollowRedirects(true);

			connection.connect();

			responseCode = connection.getResponseCode();
			responseMessage = connection.getResponseMessage();
			contentLength = connection.getContentLength();
			
		}
		catch (Exception ex) {
			connection = null;
			error = "http_client: " + ex.toString();
		}
		if (connection == null) {
			return false;
		}
		
		// A 302 with a Location header stores that value and yields false, and the caller reads it
		// through getRedirectLocation.
		if (responseCode == 302 || responseCode == 301 || responseCode == 303) {
			this.redirectLocation = connection.getHeaderField("Location");
			error = "http_client: redirect";
			disconnect();
			return false;
		}	
		if (responseCode >= 400 && responseCode <= 499) {
			error = "Response Code: " + responseCode;
			if (responseMessage != null) {
				// A 404 with the message "Not Found" gives "Response Code: 404 (Not Found)".
				error = new StringBuilder().append(error).append(" (").append(responseMessage).append(")").toString();
			}
			disconnect();
			return false;
		}
		return true;
	}
	
	private void disconnect() {
		if (connection == null) {
			return;
		}
		connection.disconnect();
		connection = null;
	}
	
	public String getError() {
		return error;
	}
	
	public boolean download(File file) {
		byte[] buffer = new byte[2048]; 
		if (open() == false) {
			return false;
		}
		boolean result = true;
		int offset = 0;
		try {
			FileOutputStream output = new FileOutputStream(file);
			InputStream input = connection.getInputStream();
			int count = 0;
			while ((count = input.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, count); 
				offset += count;
				// Progress is reported in whole KiB received so far, so after 5000 bytes it passes
				// 4.
				onProgress(offset/ 1024);
			}
			output.close();
			input.close();
		}
		catch (IOException ex) {
			error = ExceptionFormatter.appendExceptionText(ex, new StringBuilder("http_client: "));
			result = false;
		}
		// Runs only when the length is known: a 10000-byte header with 8192 bytes written fails
		// here even though no exception was thrown.
		if (result && contentLength >= 0 && offset != contentLength) {
			error = "http_client: uncomplete download";
			result = false;
		}
		disconnect();
		return result;
	}
	
	public String[] getLines() {
		if (open() == false) {
			return null;
		}
		
		ArrayList<String> lines = new ArrayList<String>();
		
		String line = null;
		try {
			InputStream inputStream = connection.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			while ((line = in.readLine()) != null) {
				lines.add(line);
			}
			inputStream.close();
		}
		catch (Exception ex) {
			error = "http_client.getLines: " + ex.toString();
		}
		disconnect();
		// Lines read before an exception are still returned; null means either open() failed or
		// the body had no lines.
		int n = lines.size();
		if (n == 0) {
			return null;
		}
		String[] a = new String[n];
		for (int i = 0; i < n; i++) {
			a[i] = lines.get(i);
		}
		return a;
	}
	
	public String getRedirectLocation() {
		return redirectLocation;
	}
	
	public void setReadTimeout(int millisec) {
		readTimeout = millisec;
	}
	
	public void setUserAgent(String agent) {
		userAgent = agent;
	}
	
	/**
	 * Called from download and empty here, so a subclass overrides it to show progress.
	 */
	public void onProgress(int offset) {};
}
