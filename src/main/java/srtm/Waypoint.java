/*
 * Holds a named point (id, type, description and a Location) and stores it as one text line of six
 * space-separated fields: id, type, description, longitude, latitude and altitude.
 */
package srtm;

import android.location.Location;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;

public class Waypoint  {
	String description = "";
	String pointId = "";
	String pointType = "";
	Location location;

	public Waypoint() {
		location = new Location("waypoint");
	}
	
	public Waypoint(String desc, String id, String pt, double lon, double lat, double alt) {
		description = desc;
		pointId = id;
		pointType = pt;
		location = new Location("waypoint");
		location.setLongitude(lon);
		location.setLatitude(lat);
		location.setAltitude(alt);
	}

	public double getAltitude() {
		return location.getAltitude();
	}
	
	public double getLatitude() {
		return location.getLatitude();
	}
	
	public Location getLocation() {
		return location;
	}
	
	public double getLongitude() {
		return location.getLongitude();
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Only the first line is used. Any failure, such as a missing file or fewer than six fields,
	 * is swallowed; fields assigned before the failure keep their new values, and location changes
	 * only after all three numbers parse.
	 */
	public void read(File file) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = br.readLine();
			String[] parts = line.split(" ");
			pointId = parts[0];
			pointType = parts[1];
			description = parts[2].replaceAll("~", " ");
			// Numbers are parsed as float, so precision beyond about seven significant digits is
			// lost.
			double lon = Float.parseFloat(parts[3]);
			double lat = Float.parseFloat(parts[4]);
			double alt = Float.parseFloat(parts[5]);
			location = new Location("waypoint");
			location.setLongitude(lon);
			location.setLatitude(lat);
			location.setAltitude(alt);
			br.close();
		} catch (Exception e) {
		}
	}

	public void save(File file) {
		// Spaces become '~' so the description stays one field, and read turns them back;
		// Locale.US keeps '.' as the decimal point.
		String desc = description.replaceAll(" ", "~");
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		double altitude = location.getAltitude();
		String fields = String.format(Locale.US, "%s %s %s %.5f %.5f %.1f",
				pointId, pointType, desc, longitude, latitude, altitude);
		try {
			BufferedWriter br = new BufferedWriter(new FileWriter(file, false));
			br.write(fields);
			br.newLine();
			br.close();
		} catch (Exception e) {
		}
	}
}
