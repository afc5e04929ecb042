/*
 * Writes a GPX 1.1 track file through one buffered writer opened by the constructor. The calls are
 * expected in this order: writeHeader, writeSegmentStart, any number of writePoint calls,
 * writeSegmentEnd, then close, which writes the closing trk and gpx tags the header left open.
 * writeHeader stores a start time in lastTime, and writePoint uses it only for the first point,
 * which pointCount identifies. I/O errors are printed and otherwise ignored.
 */
package track;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class GpxWriter  {
	BufferedWriter out;
	SimpleDateFormat isoFormat;
	long	         lastTime;
	int              pointCount;
	
	public GpxWriter(File file) {
		// Point times are formatted in UTC, which matches the literal Z suffix.
		isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		isoFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
		lastTime= 0;
		pointCount= 0;
		try {
			out = new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
           e.printStackTrace();
        }
	}

	private String fmt(String format, Object ... args) {
		return String.format(Locale.US, format, args);
	}
	
	// Schreibt einen <trkpt> mit Höhe, Zeit, Geschwindigkeit sowie Puls und Leistung.
	// Der erste Punkt übernimmt die Startzeit aus dem Header, falls diese früher liegt.
	
	public void writePoint(long time, double longitude, double latitude, double alt, double speed, int heartRate, int power) {
		
		// Only the first point is shifted, and only when the header set lastTime to an earlier
		// instant. For example, lastTime 5000 ms and time 9000 ms give a written time of 5000 ms,
		// while later points keep their own time.
		time= pointCount==0 && lastTime>0 && lastTime < time ? lastTime : time;
		pointCount++;

		Date date= new Date(time);

		try {
			out.write(fmt("<trkpt lat=\"%9.6f\" lon=\"%9.6f\">\n", latitude, longitude));
			out.write(fmt("  <ele>%.2f</ele>\n", alt));
			out.write(fmt("  <time>%s</time>\n", isoFormat.format(date)));
			out.write(fmt("  <speed>%.2f</speed>\n", speed));
			
			// The plain hrate and power elements appear only for positive values, but the
			// extensions block below always carries both, zero included.
			if(heartRate>0) out.write(fmt("  <hrate>%d</hrate>\n", heartRate));
			if(power>0) out.write(fmt("  <power>%d</power>\n", power));
			
			out.write("  <extensions>\n");
			out.write(fmt("    <heartrate>%d</heartrate>\n", heartRate));
			out.write(fmt("    <power>%d</power>\n", power));
			out.write("  </extensions>\n");
			out.write("</trkpt>\n");

			// The extra newline leaves a blank line after each point, and flushing per point keeps
			// the file filled up to the last point written.
			out.newLine();
			out.flush();
		} catch (IOException e) {
           e.printStackTrace();
        } 
	}

    public void writeSegmentStart() {
    	try {
    		out.write("<trkseg>");
			out.newLine();
   			out.flush();
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }

    public void writeHeader(String dateStr) {
    	// Strings that start with 20 and are at least 16 chars long are read as a date from chars
    	// 0 to 10, an hour from 11 to 13 and minutes from 14 to 16. Any other string takes the
    	// current time.
    	if (dateStr.startsWith("20") && dateStr.length() >= 16) {
    		String iso = dateStr.substring(0, 10) + "T" + dateStr.substring(11, 13) + ":" + dateStr.substring(14, 16) + "Z";
    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
    		// The string is parsed in the default time zone even though a Z is appended. If
    		// parsing fails, lastTime keeps its previous value, and while that is 0 the first
    		// point is not shifted.
    		format.setTimeZone( TimeZone.getDefault());
    		Date parse = format.parse(iso, new ParsePosition(0));
    		if(parse!=null) lastTime = parse.getTime(); 		
    	} else {
    		lastTime = (new Date()).getTime(); 		
    	}
    		
    	// Header
    	try {
    		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>");
			out.newLine();		
			out.write("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:gpxx=\"http://www.garmin.com/xmlschemas/GpxExtensions/v3\" xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\" ");
			out.write("creator =\"sTracks with barometer\" ");
			out.write("version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd\" >");
			out.newLine();
   			out.flush();
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    	
    	// Start
    	try {
    		out.newLine();    		
    		out.write("<trk><name>" + dateStr + "</name>");
    		out.newLine();
   			out.flush();
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }

    public void writeSegmentEnd() {
    	try {
    		out.write("</trkseg>");
			out.newLine();
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }

    public void close() {
    	try {
    		out.write("</trk>");
			out.newLine();
    		out.write("</gpx>");
			out.newLine();
   			out.close();
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }

}
