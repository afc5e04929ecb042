/*
 * Holds one track sample as scaled integers and turns it into track-file text lines. Both
 * constructors pass their values to assign, which rounds them to fixed units and clamps negative
 * sensor readings to 0. encode writes an absolute P line with all eleven values, while encodeDelta
 * writes the difference to another point and drops trailing zero differences.
 */
package track;

import android.location.Location;


import java.util.Locale;

public class TrackPoint {
	public int kind;
	public int time;
	public int longitude;
	public int latitude;
	public int altitude;
	public int speed;
	public int course;
	public int accuracy;
	public int pressure;
	public int heartRate;
	public int power;
	public int cadence;
	public int temperature;
	
	private String fmt(String format, Object ... args) {
		return String.format(Locale.US, format, args);
	}	
	public TrackPoint(int kind, Location loc, double course, double pressure, int hr, int power, int cadence, int temperature) {
		assign(kind, loc.getTime(), loc.getLongitude(), loc.getLatitude(), loc.getAltitude(), loc.getAccuracy(), loc.getSpeed(), course, pressure, hr, power, cadence, temperature);
	}
	public TrackPoint(int kind, long time, double longitude, double latitude, double altitude, double accuracy, double speed, double course, double pressure, int hr, int power, int cadence, int temperature) {
		assign(kind, time, longitude, latitude, altitude, accuracy, speed, course, pressure, hr, power, cadence, temperature);
	}

	private void assign(int kind, long t, double longitude, double latitude, double altitude, double accuracy, double speed, double course, double pressure, int hr, int power, int cadence, int temperature) {
		this.kind = kind;
		// The long division truncates to whole seconds, so 1999 ms is stored as 1.
		this.time = (int) Math.floor((t / 1000L) + 0.5); // Sekunden
		// Values are rounded to the nearest unit: 13.4000006 degrees gives 13400000.6 + 0.5, which
		// is floored to 13400001 microdegrees.
		this.longitude= (int) Math.floor(longitude * 1e6 + 0.5); // Mikrogrd
		this.latitude= (int) Math.floor(latitude * 1e6 + 0.5); // Mikrogrd
		this.altitude = (int) Math.floor(altitude * 10 + 0.5); // Dezimeter
		this.accuracy= (int) Math.floor(accuracy * 10 + 0.5); // Dezimeter
		this.pressure= (int) Math.floor(pressure * 10 + 0.5); // Zehntel
		this.speed= (int) Math.floor(speed * 100 + 0.5); // Zentimeter/sec
		this.course= (int) Math.floor(course * 100 + 0.5); // Hundertstel Grad 
		this.heartRate= hr<0 ? 0 : hr;
		this.power= power<0 ? 0 : power;
		this.cadence= cadence<0 ? 0 : cadence;
		// A negative temperature is stored as 0, like the other sensor values.
		this.temperature= temperature>=0 ? temperature : 0;
	}

	/**
	 * Only time, position, altitude, accuracy and speed are restored, each divided by its scale
	 * from assign.
	 */
	public Location toLocation() {
		Location l= new Location("gps");
		l.setTime(time*1000l);
		l.setLongitude(longitude / 1e6);
		l.setLatitude(latitude / 1e6);
		l.setAltitude(altitude / 10.0);
		l.setAccuracy(accuracy/10.0f);
		l.setSpeed(speed/100.0f);
		return l;
	}

	public String encode() {
		// The leading P makes TrackFile.parseValues store these numbers as they are instead of
		// adding them to the previous values.
		String rc= fmt("P%d %d %d %d %d %d %d %d %d %d %d", time, longitude, latitude, altitude, speed, course, pressure, heartRate, power, cadence, temperature); 
		return rc;
	}
	
	public String encodeDelta(TrackPoint next) {
		if(next==null) return encode();
		
		int d_time= time-next.time;
		int d_longitude= longitude-next.longitude;
		int d_latitude= latitude-next.latitude;
		int data_altitude= altitude-next.altitude;
		int d_course= course-next.course;
		int d_speed= speed-next.speed;
		int d_pressure= pressure-next.pressure;
		int d_heartRate= heartRate-next.heartRate;
		int d_power= power-next.power;
		int d_cadence= cadence-next.cadence;
		int d_temperature= temperature-next.temperature;
		
		// Each difference is this point minus next. Kind 0 gives a D line and any other kind a B
		// line. The time, position, altitude and speed differences are always written.
		String rc= fmt("%c%d%+d%+d%+d%+d", kind==0 ? 'D' : 'B', d_time, d_longitude, d_latitude, data_altitude, d_speed); 
		
		// Optional fields end at the last non-zero difference, in the order course, pressure,
		// heart rate, power, cadence, temperature. If only d_pressure is non-zero, at 3, the
		// suffix is +0+3, and if all six are zero nothing is appended.
		if(d_temperature!=0) {
			rc= new StringBuilder(rc)
				.append(fmt("%+d%+d%+d%+d%+d%+d",d_course, d_pressure, 
					d_heartRate, d_power, d_cadence,d_temperature))
				.toString();
		} else if(d_cadence!=0) {
			rc= new StringBuilder(rc)
				.append(fmt("%+d%+d%+d%+d%+d", d_course, d_pressure, d_heartRate, d_power, d_cadence))
				.toString();
		} else if(d_power!=0) {
			rc= new StringBuilder(rc)
				.append(fmt("%+d%+d%+d%+d", d_course, d_pressure, d_heartRate, d_power))
				.toString();
		} else if(d_heartRate!=0) {
			rc= new StringBuilder(rc)
				.append(fmt("%+d%+d%+d", d_course, d_pressure, d_heartRate))
				.toString();
		} else if(d_pressure!=0) {
			rc= new StringBuilder(rc)
				.append(fmt("%+d%+d", d_course, d_pressure))
				.toString();
		} else if(d_course!=0) {
			rc= new StringBuilder(rc)
				.append(fmt("%+d", d_course))
				.toString();
		}
		return rc;
	}
}
