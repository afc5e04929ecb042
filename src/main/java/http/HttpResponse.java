/*
 * Holds one request's outcome (failure flag, error text and raw body), which HttpRequest sets
 * directly.
 */
package http;

public class HttpResponse
{
	boolean failed = false;
	String error = "";
	byte[] body = null;

	public HttpResponse(HttpRequest request)
	{
	}

	public String getError()
	{
		return error;
	}

	public String getText()
	{
		return body == null ? null : new String(body);
	}

	public boolean isFailed()
	{
		return failed;
	}
}
