package track;

import android.location.Location;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This implements a SAX-style GPX parser.
 * <p/>
 * The reader is either in header-only mode, or full read mode. In header-only mode, the parser bails
 * out after the first track point, which is enough to read the start time of the track.
 * In full read mode, the file is parsed in its entirety and the acceptPoint() method is called
 * for every track point.
 */
public abstract class GpxReader extends DefaultHandler {

    /**
     * Parse state lives in fields shared by readStartTime() and computeDescription(). Run only one
     * parse at a time per instance.
     */
    File file;
    private String text;

    private double distance;
    private int pointCount;
    private int segmentCount;
    private int trackCount;

    private Location point;
    private Location startPoint;
    private Location previousPoint;

    private int heartRate;
    private int power;
    private Locator locator;
    private SimpleDateFormat basicTimeFormat;
    private SimpleDateFormat fractionTimeFormat;
    private String description;
    private boolean headerOnly = false;

    public GpxReader(File toOpen) {
        file = toOpen;
        this.text = "";
        description = "";
        // Both formats read UTC. The plain one is tried first and fails on fractional seconds, so
        // the second one handles ".SSS" times.
        this.basicTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        this.fractionTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        basicTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        fractionTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        point = null;
        previousPoint = null;
        pointCount = 0;
    }

    /**
     * Locale.US keeps '.' as the decimal mark in avgspeed and maxspeed, whatever the device
     * locale.
     */
    private String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }


    /**
     * Creates the default track name based on the track start time.
     *
     * @return The default track name as a String.
     */
    public String readStartTime() {
        // No zone is set here, so the name is in the device zone while GPX times are read as UTC.
        // If no point is found, it formats time 0.
        SimpleDateFormat foo = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        log("gpx_start_time: " + file.toString());
        // Makes endElement() throw GpxStopException after the first point. The exception is caught
        // below, so a logged "GPX Termination Exception" is the normal outcome.
        headerOnly = true;
        try (FileInputStream fin = new FileInputStream(file)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(fin, this);
        } catch (Exception ex) {
            log("gpx_start_time: " + ex.toString());
        }
        long startTime = startPoint != null ? startPoint.getTime() : 0;
        Date dateString = new Date(startTime);
        return foo.format(dateString);
    }


    /**
     * The number of points read in the current track.
     */
    public int getPointCount() {
        return pointCount;
    }

    /**
     * Appends character data to the 'text' buffer to be inspected at the endElement() method.
     */
    @Override
    public void characters(char[] buff, int offset, int length) {
        // SAX may split one element's text over several calls, so chunks are appended and
        // endElement() clears the buffer. Whitespace since the previous end tag is included, hence
        // the trim() calls there.
        String data = new String(buff, offset, length);
        text = text + data;
    }

    /**
     * Reads the whole file and computes a default description if the file has none.
     */
    public void computeDescription() {
        log("gpx_read: " + file.toString());
        Integer ascent = 0;
        headerOnly = false;
        try {
            FileInputStream fin = new FileInputStream(this.file);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(fin, this);
        } catch (Exception ex) {
            log("gpx_read: " + ex.toString());
        }
        // Points with no closing trk seen still get one onTrackStart(). This happens, for example,
        // after acceptPoint() has stopped the parse.
        if (pointCount > 0 && trackCount == 0) {
            trackCount++;
            onTrackStart();
        }
        log("gpx_read: description = " + description);
        // Only a file without a desc element gets a computed description. A desc is kept
        // untrimmed, so even whitespace counts as present.
        if (description.equals("")) {
            long startTime;
            long endTime;
            if (pointCount > 0) {
                // pointCount > 0 means endElement() has set both points.
                startTime = startPoint.getTime();
                endTime = previousPoint.getTime();
            } else
                startTime = endTime = 0;
            // The duration is in milliseconds, but time= is in whole seconds, e.g. 90500 ms gives
            // 90.
            long duration = endTime - startTime;
            this.description = "";
            String startDate = basicTimeFormat.format(new Date(startTime));
            String endDate = basicTimeFormat.format(new Date(endTime));
            description += format("version=%d;\n", 3);
            description += format("start=%s;\n", startDate);
            description += format("end=%s;\n", endDate);
            description += format("time=%d;\n", duration / 1000L);
            // Metres from Location.distanceTo(), truncated. The breaks, ascent and speed entries
            // are always zero.
            description += format("dist=%d;\n", (int) distance);
            description += format("breaks=%d;\n", 0);
            description += format("ascent=%d;\n", ascent);
            description += format("avgspeed=%.1f;\n", 0.0);
            description += format("maxspeed=%.1f;\n", 0.0);
            description += format("points=%d;\n", pointCount);
            // The trkseg count within the last trk, since startElement() resets it for each trk.
            description += format("laps=%d;\n", segmentCount);
            log("gpx_read: compute description = " + description);
        }
    }

    /**
     * Invoked when the parser encounters an end tag.
     * <p/>
     * When we encounter the end of a point (trkpt), its distance from the previous point is added
     * and it is passed to acceptPoint(). The parse stops in header-only mode or when the point
     * is not accepted.
     * <p/>
     * Each field (e.g <time>, <ele>, <hrate>) uses the contents of the text buffer as its data.
     */
    @Override
    public void endElement(String uri, String element, String qname) throws GpxStopException {
        if (element.equals("trkpt")) {
            // Counted before acceptPoint(), so getPointCount() there already includes the current
            // point.
            pointCount++;
            if (startPoint == null)
                startPoint = point;
            // Distance runs across trkseg boundaries within a trk, because previousPoint is only
            // reset at a new trk.
            if (previousPoint != null)
                distance += point.distanceTo(previousPoint);
            // heartRate and power are not cleared per point. A point without hrate or power reuses
            // the last value read.
            boolean doneReading = acceptPoint(locator.getLineNumber(), point, heartRate, power);
            previousPoint = point;
            // Throwing is the only way to end a SAX parse early, and both callers catch it.
            if (headerOnly || !doneReading)
                throw new GpxStopException(this);
        } else if (element.equals("ele")) {
            double altitude = 0d;
            try {
                // Unparsable numbers become 0 rather than ending the parse.
                altitude = Double.parseDouble(text.trim());
            } catch (NumberFormatException ex) {
            }
            if (point != null)
                point.setAltitude(altitude);
        } else if (element.equals("speed")) {
            float speed = 0f;
            try {
                speed = Float.parseFloat(text.trim());
            } catch (NumberFormatException ex) {
            }
            if (point != null)
                point.setSpeed(speed);
        } else if (element.equals("hrate")) {
            heartRate = 0;
            try {
                heartRate = Integer.parseInt(text.trim());
            } catch (NumberFormatException ex) {
            }
        } else if (element.equals("power")) {
            power = 0;
            try {
                power = Integer.parseInt(text.trim());
            } catch (NumberFormatException ex) {
            }
        } else if (element.equals("time")) {
            // Before the first trkpt there is no point, so metadata times are dropped.
            if (point != null) {
                ParsePosition pos = new ParsePosition(0);
                String dateStr = text.toString().trim();
                Date date = basicTimeFormat.parse(dateStr, pos);
                // A failed parse leaves pos at index 0, so the second format also starts from the
                // beginning.
                if (date == null)
                    date = fractionTimeFormat.parse(dateStr, pos);
                if (date == null)
                    log("endTime parsing error:" + dateStr);
                else
                    point.setTime(date.getTime());
            }
        } else if (element.equals("name")) {
            String trackName = text.toString().trim();
        } else if (element.equals("desc")) {
            description = text;
        } else if (element.equals("trkseg")) {
        } else if (element.equals("trk")) {
            trackCount++;
            onTrackStart();
        }
        text = "";
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }

    /**
     * When a new XML tag is encountered, we branch on the tag to create the desired object.
     */
    @Override
    public void startElement(String uri, String element, String name, Attributes a) {

        // Each trk restarts the counts, so the description and point count cover only the last
        // track.
        if (element.equals("trk")) {
            distance = 0;
            segmentCount = 0;
            pointCount = 0;
            startPoint = null;
            previousPoint = null;
            point = null;
        } else if (element.equals("trkpt")) {
            String slat = a.getValue("lat");
            String slon = a.getValue("lon");
            // A trkpt missing lat or lon throws here and ends the parse, and the callers log it.
            double lat = Double.parseDouble(slat);
            double lon = Double.parseDouble(slon);

            point = new Location("gps");
            point.setLongitude(lon);
            point.setLatitude(lat);
        } else if (element.equals("trkseg")) {
            segmentCount++;
        }
    }

    //By default, every point is accepted; returning false stops the parse.
    public boolean acceptPoint(int lineNumber, Location point, int hr, int power) {
        return true;
    }

    /**
     * Invoked at the end of each <trk> element, and after a full read that found
     * points without a completed track.
     */
    public void onTrackStart() {
    }

    public abstract void log(String message);

}
