/*
 * Appends an IOException's text to a builder and returns the builder's full contents.
 */
package app.util;

import java.io.IOException;

public abstract class ExceptionFormatter 
{
    public static String appendExceptionText(IOException e, StringBuilder body)
    {
        body.append(e.toString());
        return body.toString();
    }
}
