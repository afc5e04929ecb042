/*
 * Polyline simplifier over a fixed array of track points, measuring each point's deviation as the
 * triangle height from point i to the line through points a and b.
 */
package com.cyratia.stracks;

import srtm.LocationSimplifier;
import track.TrackPoint;

class CoursePointHandler extends srtm.PolylineSimplifier {
	CoursePointHandler(sTracksTrack track, double tolerance,
			TrackPoint points[]) {
		super(tolerance);
		this.points = points;
	}
	final TrackPoint points[];
	@Override
	public double distance(int i, int a, int b) {
	    return LocationSimplifier.triangleHeight(
	    		 points[i].toLocation(),
	    		 points[a].toLocation(),
	    		 points[b].toLocation());
	}
}
