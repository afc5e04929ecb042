/*
 * Appends a string to the builder, then passes all the text accumulated so far to sbasic.log.
 */
package app.tracks.output;

import com.cyratia.stracks.sTracksBasic;

public abstract class StringOutput
  {

  public static void appendString(StringBuilder s, String x, sTracksBasic sbasic)
    {
    s.append(x);
    sbasic.log(s.toString());
    }
  }
