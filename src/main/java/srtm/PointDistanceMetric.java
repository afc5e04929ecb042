/*
 * Measures deviation for the simplifier as the triangle height, in metres, of point i over the
 * line through points s and e of the shared array.
 */
package srtm;

import android.location.Location;

final class PointDistanceMetric extends PolylineSimplifier {
	final Location points[];

	PointDistanceMetric(double tolerance, Location[] points) {
		super(tolerance);
		this.points = points;
	}

	@Override
	public double distance(int s, int e, int i) {
		Location a = points[s];
		Location b = points[e];
		Location c = points[i];
		double d = LocationSimplifier.triangleHeight(a, b, c);
		return d;
	}
}
