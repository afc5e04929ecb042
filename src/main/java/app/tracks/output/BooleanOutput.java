/*
 * Appends a boolean to the builder, then logs the builder's whole accumulated text through sbasic.
 */
package app.tracks.output;

import com.cyratia.stracks.sTracksBasic;

public abstract class BooleanOutput
  {

  public static void appendBoolean(StringBuilder s, boolean x, sTracksBasic sbasic)
    {
    s.append(x);
    sbasic.log(s.toString());
    }
  }
