/*
 * Builds a multipart/form-data POST request and streams it straight into the connection as parts
 * are added. The constructor opens the connection and its output stream, so parts go out in call
 * order, each opened by the shared boundary. finish must come last: it writes the closing
 * boundary, closes the output and reads back the response text.
 */
package http;



import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultipartUpload
{
	private String boundary;
	private OutputStream output;	
	private HttpURLConnection connection;

	public MultipartUpload(String url, String login, String password) throws IOException
	{
		// The boundary wraps the current millisecond time in === markers, and every part and the
		// closing marker reuse this exact value.
		boundary = new StringBuilder("===").append(System.currentTimeMillis()).append("===").toString();
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		// The login value becomes the Authorization header verbatim, and null leaves the header
		// out.
		if (login != null)
			connection.setRequestProperty("Authorization", login);
		connection.setRequestProperty("Content-Type", new StringBuilder("multipart/form-data; boundary=").append(boundary).toString());
		connection.setRequestProperty("User-Agent", "uploader.example");		
		// Getting the output stream commits the request headers, so every request property must be
		// set before this line.
		output = connection.getOutputStream();
	}

    public void addField(String name, String value) throws IOException
	{
        writeLine(new StringBuilder("--").append(boundary).toString());
        writeLine(new StringBuilder("Content-Disposition: form-data; name=\"").append(name).append("\"").toString());
        writeLine("Content-Type: text/plain; charset=UTF-8");
        writeLine("");
        writeLine(value);
        output.flush();
    } 

    public void addFile(String name, File file) throws IOException
	{
        String fileName = file.getName();
        writeLine(new StringBuilder("--").append(boundary).toString());
        writeLine("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"");
        writeLine("Content-Type: application/octet-stream");
        writeLine("Content-Transfer-Encoding: binary");
        writeLine("");
        // Headers are flushed before the raw file bytes are copied through a 4096-byte buffer, and
        // the trailing empty line ends the part.
        output.flush();		
        FileInputStream input = new FileInputStream(file);
        byte[] buffer = new byte[4096];
        int compressedBytesRead = -1;
        while ((compressedBytesRead = input.read(buffer)) != -1)
			output.write(buffer, 0, compressedBytesRead);
        input.close();
        writeLine("");
        output.flush();
    } 

	public String finish()
	{		
        StringBuilder builder = new StringBuilder();
		try
		{
			output.flush();
			writeLine("--" + boundary + "--");
			output.close();
			// Status codes of 400 and above carry their body on the error stream instead of the
			// input stream.
			InputStream input = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ?
				connection.getInputStream() : connection.getErrorStream();
			char[] chars = new char[1024];
			InputStreamReader reader = new InputStreamReader(input);
			int n = 0;
			while ((n = reader.read(chars, 0, chars.length)) != -1)
			{
				builder.append(chars, 0, n);
			}
			reader.close();
			connection.disconnect();
		}
		catch (Exception ex) { }
		// Exceptions are swallowed, so both an empty body and a failed request return null.
		return builder.length() == 0 ? null : builder.toString();
	} 

	void writeLine(String value) throws IOException
	{
        // Text uses the platform default charset, and each line ends with CRLF as multipart
        // requires.
        output.write((value + "\r\n").getBytes());
	} 
}
