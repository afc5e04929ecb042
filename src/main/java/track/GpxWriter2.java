package track;

import android.location.Location;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a .trk track file as TrackFile reads it back: a 'T' line with the track name, an 'X' line
 * with the scales TrackPoint stores its values in, an optional 'I' info line, then the first point
 * absolute ('P') and every later one as the difference to the point before ('D', 'B' for a break),
 * and an 'L' line for each lap. Without a file nothing is written.
 */
public class GpxWriter2 {
	final File file;
	BufferedWriter out;
	TrackPoint previous;
	int pointCount;

	public GpxWriter2(File file) {
		this.file = file;
		// Without a file, out stays null and every write and finish() does nothing.
		if (file == null) return;
		try {
			out = new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
			// An open failure is only printed; the writer then acts as if it had no file.
			e.printStackTrace();
		}
	}

	private void writeLine(String line) {
		if (out == null) return;
		try {
			out.write(line);
			out.newLine();
			// Flushed per line, so a track cut off mid-recording keeps every point already
			// written.
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public File getFile() {
		return file;
	}

	public int getPointCount() {
		return pointCount;
	}

	public void writeHeader(String name, String app, String info) {
		writeLine(app != null ? "T" + name + " # " + app : "T" + name);
		// Worked example: a latitude of 47.0005 degrees is stored as 47000500, 2.5 m/s as 250, 400
		// m as 4000.
		writeLine("X1000000 100 10"); // Mikrograd, Zentimeter/s, Dezimeter
		if (info != null) writeLine("I" + info);
	}

	public void addPoint(TrackPoint point) {
		// previous is null for the first point only; it must follow every write, or the next delta
		// is taken from the wrong point.
		writeLine(point.encodeDelta(previous));
		previous = point;
		// Only kind 0 is counted; breaks (kind 1) are written but not counted.
		if (point.kind == 0) pointCount++;
	}

	public void addPoint(int kind, long time, double longitude, double latitude, double altitude, double accuracy, double speed,
			double distance, double ascent, int hr, int power, int cadence, int temperature) {
		addPoint(new TrackPoint(kind, time, longitude, latitude, altitude, accuracy, speed, distance, ascent, hr, power, cadence, temperature));
	}

	public void writePoint(long time, Location loc, double altitude, double speed, double distance, double ascent,
			int hr, int cadence, int power, int temperature) {
		// An indoor track (sTracksTimer, no GPS) writes its points without a position.
		if (loc == null) loc = new Location("indoor");
		// An "indoor" Location gives 0 for longitude, latitude and accuracy. Callers pass hr,
		// cadence, power; addPoint takes power before cadence.
		addPoint(0, time, loc.getLongitude(), loc.getLatitude(), altitude, loc.getAccuracy(), speed, distance, ascent, hr, power, cadence, temperature);
	}

	public void writeBreak(long time, Location loc, double altitude, double speed, double distance, double ascent,
			int hr, int cadence, int power, int temperature) {
		if (loc == null) loc = new Location("indoor");
		addPoint(1, time, loc.getLongitude(), loc.getLatitude(), altitude, loc.getAccuracy(), speed, distance, ascent, hr, power, cadence, temperature);
	}

	public void writeLap() {
		writeLine("L");
	}

	public void finish() {
		if (out == null) return;
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared so a second finish() or a later write does nothing.
		out = null;
	}
}
