package map.overlay;

import android.location.Location;

import srtm.LocationSimplifier;

import java.util.Vector;

/**
 * Simplifies a snapshot of track points on a thread of its own and appends the kept points to the
 * overlay's simplified list; the overlay starts no second pass while this one runs.
 */
class TrackSimplifier extends Thread {
	final MapOverlay overlay;
	final Location[] points;
	final Vector<Location> out;

	TrackSimplifier(MapOverlay overlay, Location[] points, Vector<Location> out, int count) {
		this.overlay = overlay;
		this.points = points;
		this.out = out;
		// Set in the constructor rather than in run(), so the flag is already up before the thread
		// starts.
		overlay.simplifying = true;
	}

	@Override
	public void run() {
		LocationSimplifier.simplifyLocations(points, out, overlay.simplifyTolerance);
		overlay.simplifying = false;
		// The flag is cleared first; postInvalidate() because run() is off the UI thread.
		overlay.reset();
		overlay.mapView.postInvalidate();
	}
}
