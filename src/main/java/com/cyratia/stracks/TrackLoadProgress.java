/*
 * Parses a track file into sTracksTrack one point at a time and reports progress. For each point,
 * onPoint derives air pressure from altitude, updates the track's sensor data, its sensor maxima
 * and minima, and its times. It then posts a summary of time, distance and ascent, along with the
 * kilobytes read. onBreak repeats the last point at the break time, so the track's clock moves on
 * without a new position. The fields hold the last point and its sensor values for that.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.widget.ProgressBar;
import android.widget.TextView;

import srtm.Srtm3Tile;
import track.TrackFile;

import java.io.File;

class TrackLoadProgress extends TrackFile {
	final ProgressBar progressBar;
	final TextView label;
	Location lastLocation2 = null;
	/**
	 * The sensor values of the last point, repeated by onBreak.
	 */
	int heartRate = 0, cadence = 0, power = 0, temperature = 0;
	final sTracksTrack track;
	
    TrackLoadProgress(sTracksTrack outer, File file2, ProgressBar progress, TextView prefix) {
    	super(file2);
		this.track = outer;
		this.progressBar = progress;
		this.label = prefix;
	}

	@Override
    public void onBreak(int pos, long time) {
		// Needs a point seen before and a later time. setTime changes the stored Location object
		// itself, which the track also holds as its current location, so the repeated point
		// measures zero distance to it.
		if (lastLocation2 != null && time > lastLocation2.getTime()) {
			lastLocation2.setTime(time);
	        onPoint(pos, lastLocation2, 0, 0, 0, heartRate, cadence, power, temperature);
		}
	}

	@Override
	public boolean onPoint(int pos, Location loc, double speed, double dist, double hor, int hr,
			int cad, int power, int temp) {

	    lastLocation2 = loc;
	    heartRate = hr;
	    cadence = cad;
	    this.power = power;
	    this.temperature = temp;
        long time = loc.getTime();
        double altitude = loc.getAltitude();
		final double TEMPERATURE_GRADIENT = 0.0065;
		final double GROUND_TEMPERATURE = 288.15;
		// Barometric height formula p = p0 * (1 - 0.0065 h / 288.15)^5.225. With p0 = 1013.25: at
		// h = 0 it gives 1013.25, and at h = 1000 about 899.4. At h of about 44331 m or more, the
		// base is zero or negative, giving 0 or NaN, which the pressure > 0 test below skips.
		float pressure = (float) (track.seaLevelPressure * Math.pow(1 - TEMPERATURE_GRADIENT * altitude / GROUND_TEMPERATURE, 5.225));
		// The distance from the point to its SRTM3 grid snap, passed as the srtm3 distance.
		double slope2 = loc.distanceTo(Srtm3Tile.snapToGrid(loc));
		// -9999 stands for "no previous point", as for the altitudes.
		double slope = -9999;
		Location loc0 = track.previousLocation;
		if (loc0 != null) {
			slope = loc.distanceTo(loc0);
		}
		// The file's single altitude goes in as the gps, srtm3 and baro altitude alike.
		track.updateSensorData(loc, altitude, altitude, altitude, 
				slope2, slope, dist, 0);
		if (pressure > 0) {
		    track.airPressure = pressure;
		}
		track.altitudes[2] = altitude;
	    // A heart rate of 0 means no reading; a minHeartRate of 0 means no minimum yet, so the
	    // first reading sets it.
	    if (hr > 0) {
	    	track.heartRate = hr;
	    	if (hr > track.heartRateMax) {
		    	track.heartRateMax = hr;
	    	}
	    	if (hr < track.minHeartRate || track.minHeartRate == 0) {
		    	track.minHeartRate = hr;
	    	}
	    }
	    if (cad > 0) {
	    	track.cadence = cad;
	    	if (cad > track.maxCadence) {
		    	track.maxCadence = cad;
	    	}
	    }
	    if (power > 0) {
	    	track.power = power;
	    	if (power > track.maxPower) {
		    	track.maxPower = power;
	    	}
	    }
	    // -100 means no temperature, both for the reading and for an unset minTemperature.
	    if (temp > -100) {
	    	track.temperature = temp;
	    	if (temp > track.maxTemperature) {
		    	track.maxTemperature = temp;
	    	}
	    	if (track.minTemperature == -100 || temp < track.minTemperature) {
		    	track.minTemperature = temp;
	    	}
	    }
		track.updateTime(time);
		// Integer division: 5000 bytes read report as 4.
		int kbytes = getBytesRead() / 1024;
		// Below 1000 m the distance is shown in metres, otherwise in km: 850 gives "850 m", and
		// 12345 gives " 12 km".
		String msg = 
			new StringBuilder().
			append(track.formatHourMinute(track.totalTime)).
			append(" h          ").
			append((track.totalDistance < 1000) ? 
	  		track.format("%3.0f m", track.totalDistance) : 
	  		track.format("%3.0f km", track.totalDistance / 1000)).
			append(track.format("          %4.0f m", track.getAscent())).toString();
		// The text goes through the track's handler, so the progress views are updated on the
		// handler's thread rather than the parsing one.
		track.handler.post(new ProgressTextUpdater(this, kbytes, msg));
        return true;
	}

}
