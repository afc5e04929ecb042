/*
 * Simplifies a track of Locations with PolylineSimplifier, measuring each point's deviation as its
 * height over the line joining the current segment's ends, and appends the kept points in order to
 * out_points.
 */
package srtm;

import android.location.Location;

import java.util.Vector;

public abstract class LocationSimplifier {
	public static int simplifyLocations(Location locations[], Vector<Location> out_points, double tolerance) {
		PolylineSimplifier ps = new PointDistanceMetric(tolerance, locations);
		int a_indices[] = new int[locations.length];
		int n = ps.simplify(a_indices, locations.length);
		for (int i = 0; i < n; i++)
			out_points.add( locations[a_indices[i]] );
		return n;
	}

	/**
	 * Heron's formula gives the area from the three sides, and the height is taken over side a-b;
	 * e.g. p1 = 3, p2 = 4, p3 = 5 give s = 6, S = 12 and h = 2.4.
	 */
	public static double triangleHeight(Location a, Location b, Location c) {
		double p1 = b.distanceTo(c);
		double p2 = c.distanceTo(a);
		double p3 = a.distanceTo(b);
		
		//  semi-perimeter    
		double s = (p1+p2+p3)/2.0f;
	               
		// twice the triangle area              
		double S = 2*Math.sqrt(s*(s-p1)*(s-p2)*(s-p3));
	               
		// triangle height                  
		double h = S/p3;
		
		return h;
	}
}
