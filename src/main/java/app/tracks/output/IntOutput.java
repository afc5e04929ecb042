/*
 * Appends an int to the builder, then passes the builder's full text to sbasic.log.
 */
package app.tracks.output;

import com.cyratia.stracks.sTracksBasic;

public abstract class IntOutput
  {

  public static void appendInt(StringBuilder s, int x, sTracksBasic sbasic)
    {
    s.append(x);
    sbasic.log(s.toString());
    }
  }
