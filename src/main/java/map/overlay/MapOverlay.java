/*
 * Draws a map overlay on a MapView canvas: the current GPS fix with its accuracy circle, a
 * recorded route and a blue course line, tracked and overlay points, named waypoints, a target
 * line, a compass rose, a 1/1200-degree cross grid, and, in offline mode, a grid of the one-degree
 * elevation tiles found in the host's folder. Callers add Locations through the add*Point methods,
 * which go through appendPoint; appendPoint also grows the bounding box that zoomToFit uses. When
 * a track reaches maxPoints, simplifyTrack moves a snapshot of it into a TrackSimplifier that
 * fills the matching simplified list, and draw paints both lists. reset raises redrawNeeded,
 * isActive reports it and draw clears it. Each drawing helper changes the one shared Paint, so
 * each sets its own colour, style and stroke before drawing.
 */
package map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;

import map.view.MapView;
import map.view.RadarOverlay;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements RadarOverlay; the map view polls isActive and calls draw and reset.
 */
public class MapOverlay implements RadarOverlay
{
	/**
	 * What the overlay asks of the screen that shows it (the main activity, sTracksRoot).
	 */
	public interface Host
	{
		Context getContext();
		int getDisplaySize();
		void writeLog(String message);
		File getHgtFolder();
		String getCurrentHgtTile();
		String getLanguage();
	}

	/**
	 * Source of the context, display size, log, elevation folder, current tile name and UI
	 * language.
	 */
	Host app;

	/**
	 * Screen dots per inch; it is used as density/160 to turn sizes into pixels, so 480 dpi
	 * triples them.
	 */
	float density;
	/**
	 * Used to size the grid crosses and the target crosshair stroke.
	 */
	int displaySize;

	Bitmap userIcon = null;
	Bitmap waypointIcon = null;

	Location userLocation = null;
	Location targetLocation = null;

	/**
	 * Set by stopTracking and cleared by resetPosition; while set, appendPoint does not recentre
	 * and updateLocation takes its throttled branch.
	 */
	boolean paused = false;
	/**
	 * Set through setActive; in this mode draw shows the tile grid and only the current fix, and
	 * it skips the tracks and POIs.
	 */
	boolean offlineMode = false;
	boolean redrawNeeded = false;
	int redrawCount = 0;
	boolean showPois = true;
	boolean compassMode = false;
	boolean showGrid = false;
	boolean elevationShading = false;
	boolean equalShading = false;
	boolean drawCalibrationPoints = false;

	boolean showOverlayPoints = false;
	
	/**
	 * Track length that triggers simplification; zero or less turns it off in addCoursePoint,
	 * addRoutePoint and redraw.
	 */
	int maxPoints = 1000;
	float simplifyTolerance = 25;
	
	boolean simplifying = false;
    
	/** list of points */
	Vector<Location> recordedTrack;
	/**
	 * Filled by TrackSimplifier with points moved out of recordedTrack; it holds the older part of
	 * the route.
	 */
	Vector<Location> simplifiedTrack;
	Vector<Location> trackedPoints;
	/**
	 * Kept parallel to poiNames, index for index, so draw can walk both with two iterators.
	 */
	Vector<Location> pois;
	Vector<String> poiNames;
	Vector<Location> overlayPoints;

	/**
	 * The course line, drawn in tempColor; simplifiedTempTrack holds its simplified older part.
	 */
	Vector<Location> tempTrack;
	Vector<Location> simplifiedTempTrack;

	MapView mapView;
	
	/** current location fix */
	Location currentFix;
	/**
	 * Latest route point; draw uses it as the start of the target line when there is no current
	 * fix.
	 */
	Location startLocation;
	/**
	 * Accuracy in metres of currentFix, drawn as the circle radius; addRoutePoint sets it to zero.
	 */
	double lastAccuracy;

	/**
	 * Toggled by setEnabled; when false, new points do not move the map and updateLocation only
	 * repaints.
	 */
	boolean autoCenter;
	float routeWidth;
	float lineWidth;
	float markerSize;
	
	int routeColor;
	int tempColor;
	
	/**
	 * Starts inverted (min 180, max -180) so the first enlarging point sets both ends of each
	 * range.
	 */
	double minLongitude;
	double maxLongitude;
	double minLatitude;
	double maxLatitude;
    
	/**
	 * Shared by every draw helper, each of which overwrites its colour, style and width.
	 */
	Paint paint;
	
	Path trackPath;
	Path arrowPath;
	
	/**
	 * Create the map overlay.
	 */
	public MapOverlay(Host app, MapView r) 
	{
		this.app = app;
		// densityDpi is an integer dpi value, not the scale factor.
		density = app.getContext().getResources().getDisplayMetrics().densityDpi;
		displaySize = app.getDisplaySize();
		
		recordedTrack = new Vector<Location>();
		simplifiedTrack = new Vector<Location>();
		trackedPoints = new Vector<Location>();
		pois = new Vector<Location>();
		poiNames = new Vector<String>();
		overlayPoints = new Vector<Location>();
		
		tempTrack = new Vector<Location>();
		simplifiedTempTrack = new Vector<Location>();

		mapView = r;
		currentFix = null;
		startLocation = null;
		
		lastAccuracy = 0;
		autoCenter = true;
		  
		routeWidth= 5.5f;
		lineWidth = 8;
		markerSize = 6;
		routeColor= 0xffff0000;
		tempColor= 0xff0000ff;
		
		minLongitude = 180;
		maxLongitude = -180;
		minLatitude = 90;
		maxLatitude = -90;
		
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setColor(0xffff0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		
        // With 480 dpi and routeWidth 5.5, arrowSize is 3 × 6.05 = 18.15 px, so the head spans
        // about 72 by 73 px.
        float arrowSize = density/160 * (routeWidth*1.1f);
		trackPath = new Path();
	
		arrowPath = new Path();
		// Arrow head pointing along +x with its tip at 2·arrowSize and a notch at -arrowSize;
		// drawArrow rotates and places it.
		arrowPath.moveTo(-1*arrowSize, 0);
		arrowPath.lineTo(-2*arrowSize,  2*arrowSize);
		arrowPath.lineTo(2*arrowSize, 0);
		arrowPath.lineTo(-2*arrowSize, -2*arrowSize);
		arrowPath.close();
	}
	
	/**
	 * Returns at once for fewer than three points.
	 */
	private void simplifyTrack(Vector<Location> track, Vector<Location> simpl)
	{
		if(simplifying) return;
		
		int sz = track.size();
		if(sz<3) return;
		  
		app.writeLog("MapOverlay.simplify: sz = " + sz);	
		
		Location[] LL;
		// Copies the points and empties the source under its lock, so draw and appendPoint, which
		// lock the same Vector, never see it half-cleared.
		synchronized(track)
		{
			LL = track.toArray(new Location[track.size()]);
			track.clear();
		}
		
		// The simplifier gets this overlay, the snapshot, the list to fill and the point count;
		// new points then build up again in the emptied track.
		TrackSimplifier TS = new TrackSimplifier(this, LL, simpl, LL.length);
		TS.start();
	}

	public void setUserIcon(Bitmap bm) { userIcon = bm; }
	/**
	 * Takes a new GPS fix. Outside active recording it only repaints on real change; while
	 * recording with auto-centre it stores the fix and moves the map.
	 */
	public void updateLocation(Location l, boolean recording) 
	{
		if(l==null || mapView == null) 
			return;
		
		double lat = l.getLatitude();
		double lon = l.getLongitude();

		double accuracy = l.getAccuracy();
		
		if(paused || !recording || !autoCenter)
		{
			// With no earlier fix, these start values exceed every threshold, so the first fix is
			// always taken.
			double dx = 180, dy = 180, da = 1000;
			if(currentFix!=null)
			{
				dx = Math.abs(lat - currentFix.getLatitude());
				dy = Math.abs(lon - currentFix.getLongitude());
				da = Math.abs(accuracy - lastAccuracy);
			}

			// Thresholds of 0.000005 degrees (under a metre) and 1 metre of accuracy keep GPS
			// jitter from causing redraws.
			if(dx>0.000005 || dy>0.000005 || da>1)
			{
				currentFix = l;
				lastAccuracy = accuracy;
				reset();
				mapView.postInvalidate();
			}
			return;
		}

		currentFix = l;
		lastAccuracy = accuracy;

		// Compass mode jumps straight to the position; otherwise the map animates there.
		if(compassMode) mapView.setCenter(lat, lon);
		else mapView.animateToCenter(lat, lon);
	}

	public void setWaypointIcon(Bitmap bm) { waypointIcon = bm; }
	public void setEnabled(boolean b) { autoCenter = b; }
	public void setShowOverlayPoints(boolean b) { showOverlayPoints = b; }
	public void setTempColor(int b) { tempColor = b; }
	/**
	 * Setters take whole units and store half, so 10 gives 5.
	 */
	public void setLineWidth(int s) { lineWidth = 0.5f*s; }
	public void setMarkerSize(int s) { markerSize = 0.5f*s; }
	public void setCompassMode(boolean b) { compassMode = b; }
	/**
	 * Turns offline tile mode on or off; turning it on also zooms the map out to level 9.
	 */
	public void setActive(boolean b) 
	{ 
		offlineMode = b;
		if(b) 
		{
			mapView.setZoom(9);
			mapView.postInvalidate();
		}
	}
	
	public void setShowPois(boolean b) { showPois = b; }
	public void setMaxPoints(int s) { maxPoints = s; }
	public void setSimplifyTolerance(float t) { simplifyTolerance = t; }
	public void setShowGrid(boolean b) { showGrid = b; }
	public void setElevationShading(boolean b) { elevationShading = b; }
	public void setEqualShading(boolean b) { equalShading = b; }
	public void setDrawCalibrationPoints(boolean b) { drawCalibrationPoints = b; }
	public void setColor(int c) { routeColor = c; }
	public void setRouteWidth(int s) { routeWidth = 0.5f*s; }
	public void resetPosition() { paused = false; mapView.postInvalidate(); }
	
	/**
	 * With no track points, fits all tiles on disk in offline mode, or otherwise shows the current
	 * fix at zoom 15. In any other case, fits the bounding box of every enlarging point.
	 */
	public void zoomToFit()
	{
		if(recordedTrack.isEmpty() && 
		   tempTrack.isEmpty() && 
		   simplifiedTrack.isEmpty() && 
		   simplifiedTempTrack.isEmpty())
		{
			if(offlineMode)
			{
				File dir = app.getHgtFolder();
				File[] files = dir.listFiles();
				if(files.length > 0)
				{							
					double xmin = 180, xmax = -180;
					double ymin = 90, ymax = -90;
					for(int i=0; i<files.length; i++)
					{
						String name = files[i].getName();
						String tn = name.replace(".hgt.zip", "");
						// Files that lack the .hgt.zip suffix leave the name unchanged and are
						// skipped.
						if(tn.equals(name)) continue;
										
						// Names follow the pattern hemisphere, two-digit latitude, E/W,
						// three-digit longitude: "S12W077" gives lat -12 and lon -77.
						int lat = Integer.parseInt(tn.substring(1, 3));
						if(tn.substring(0, 1).equals("S")) lat = -lat;
						int lon = Integer.parseInt(tn.substring(4, 7));
						if(tn.substring(3, 4).equals("W")) lon = -lon;
										
						double x = lon;
						if(x<xmin) xmin = x;
						// A tile covers one degree from its corner, so the upper bound is
						// corner+1.
						if(x+1>xmax) xmax = x+1;
										
						double y = lat;
						if(y<ymin) ymin = y;
						if(y+1>ymax) ymax = y+1;
					}
					// Adds a one-degree margin on each side.
					mapView.zoomToBounds(ymin-1, xmin-1, ymax+1, xmax+1);		
				}				
			}
			else if(currentFix != null) mapView.animateToLocationWithBearing(currentFix, 15, 0);
			return;
		}
	    
		// Bounds grow only through appendPoint with enlarge set, and are reset by clearTrack.
		mapView.zoomToBounds(minLatitude, minLongitude, maxLatitude, maxLongitude);	
    }
		
	
	/**
	 * draw overlay
	 */
	@Override
	public void draw(Canvas canvas) 
	{
		// Clearing the flag first means any reset during this draw asks for another pass.
		redrawNeeded = false;
	    
		if(offlineMode)
		{
			double p1[] = new double[2];
			double p2[] = new double[2];
			// p1 receives the latitude range and p2 the longitude range, as [min, max].
			mapView.computeBounds(p1, p2);
			double dx = p2[1] - p2[0];
			
			// Draws the degree grid and tiles only when the visible longitude span is between 0.5
			// and 50 degrees.
			if(!(dx<0.5) && !(dx>50))
			{
				// Rounds each edge to the nearest whole degree and widens it by one, so lines
				// reach past the screen.
				int xmin = (int)Math.floor(p2[0]+0.5)-1;
				int ymin = (int)Math.floor(p1[0]+0.5)-1;
				int xmax = (int)Math.floor(p2[1]+0.5)+1;
				int ymax = (int)Math.floor(p1[1]+0.5)+1;

				// Sized for twice the lines drawn: spans of 9..13 and 46..49 degrees allocate 18
				// lines (72 floats) but use 9.
				int lineCount = (xmax+1-xmin + ymax+1-ymin)*2;
				float gridPoints[] = new float[lineCount*4];

				int np = 0;
				Point screenCoord = new Point();

				for(double y=ymin; y<=ymax; y++)
				{
					mapView.latLonToPoint(y, xmin, screenCoord);
					gridPoints[np++] = screenCoord.x;
					gridPoints[np++] = screenCoord.y;
					mapView.latLonToPoint(y, xmax, screenCoord);
					gridPoints[np++] = screenCoord.x;
					gridPoints[np++] = screenCoord.y;
				}

				for(double x=xmin; x<=xmax; x++)
				{
					mapView.latLonToPoint(ymin, x, screenCoord);
					gridPoints[np++] = screenCoord.x;
					gridPoints[np++] = screenCoord.y;
					mapView.latLonToPoint(ymax, x, screenCoord);
					gridPoints[np++] = screenCoord.x;
					gridPoints[np++] = screenCoord.y;
				}
	        
				paint.setARGB(128, 32, 32, 32);
				// Thicker lines when fewer degrees are visible.
				if(dx<10) paint.setStrokeWidth(3);
				else if(dx<20) paint.setStrokeWidth(2);
				else paint.setStrokeWidth(1);
				canvas.drawLines(gridPoints, 0, np, paint);

				File dir = app.getHgtFolder();
				File[] files = dir.listFiles();
				for(int i=0; i<files.length; i++)
				{
					String name = files[i].getName();
					String tn = name.replace(".hgt.zip", "");
					if(tn.equals(name)) continue;
				
					drawTile(canvas, tn, false);
				}

				// Drawn last so the current tile's red fill sits over the grey tile fills.
				drawTile(canvas, app.getCurrentHgtTile(), true);
			}
		}
		
		if(compassMode)
		{
			int viewSize = mapView.getViewWidth();
			int gridWidth = mapView.getGridPixelWidth();
			int gridHeight = mapView.getGridPixelHeight();
			
			// The rose is centred on the grid's centre, with a radius of 40% of the view width and
			// axes of 75% of that radius.
			float centerX = gridWidth/2;
			float centerY = gridHeight/2;
			float radius = viewSize*0.4f;
			float ll = radius*0.75f; 
    	
			canvas.save();
			canvas.translate(centerX, centerY);
			
			if(mapView.isGoogleSatellite()) paint.setARGB(64, 255, 255, 64);
			else paint.setARGB(32, 64, 64, 255);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(0, 0, radius, paint);
    	
			if(mapView.isGoogleSatellite()) paint.setARGB(255, 255, 255, 255);
			else paint.setARGB(128, 0, 0, 0);
    	
			paint.setStrokeWidth(5);
			canvas.drawLine(-ll, 0, ll, 0, paint);
			canvas.drawLine(0, -ll, 0, ll, paint);
		
			// A delta of 0 places each head at the end of its axis.
			drawArrow(canvas, 0, 0, -ll, 0, 0);
			drawArrow(canvas, 0, 0,  ll, 0, 0);

			drawArrow(canvas, 0, 0,  0, -ll, 0);
			drawArrow(canvas, 0, 0,  0,  ll, 0);

			if(mapView.isGoogleSatellite()) paint.setARGB(255, 255, 255, 255);
			else paint.setARGB(192, 0, 0, 0);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			canvas.drawCircle(0, 0, radius, paint);

			int fontSize = viewSize/18; 
			paint.setStyle(Paint.Style.FILL);
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(fontSize);
		
			// Each 90-degree turn moves the label position to the next compass point, clockwise
			// from north; restore undoes the rotations.
			canvas.rotate(0);
			canvas.drawText("N", 0, -radius+fontSize, paint);
			canvas.rotate(90);
			
			// The German UI shows "O" for east.
			if(app.getLanguage().equals("Deutsch")) canvas.drawText("O", 0, -radius+fontSize, paint);
			else canvas.drawText("E", 0, -radius+fontSize, paint);
			
			canvas.rotate(90);
			canvas.drawText("S", 0, -radius+fontSize, paint);
			canvas.rotate(90);
			canvas.drawText("W", 0, -radius+fontSize, paint);
			
			canvas.restore();
		}
    
        // Rebuilt on every draw because setRouteWidth can change the size after construction.
        float arrowSize = density/160 * (routeWidth*1.1f);
		arrowPath.rewind();
		arrowPath.moveTo(-1*arrowSize, 0);
		arrowPath.lineTo(-2*arrowSize,  2*arrowSize);
		arrowPath.lineTo(2*arrowSize, 0);
		arrowPath.lineTo(-2*arrowSize, -2*arrowSize);
		arrowPath.close();
		
		if(showGrid && mapView.getZoomLevel()>=10)
		{
			double p1[] = new double[2];
			double p2[] = new double[2];
			mapView.computeBounds(p1, p2);
			
			double xmin = p2[0];
			double xmax = p2[1];
			
			double ymin = p1[0];
			double ymax = p1[1];
			
			// grid spacing of 1/1200 degree
			double delta = 0.0008333333333333334;
        	
			// On a 1000 px display, crosses have 10 px arms, the stroke is 4 px and at most 20
			// rows (2 × 20 columns) of grid are allowed.
			int gl = displaySize/100;
			int maxGrid = displaySize/50;
			if(mapView.isGoogleSatellite()) paint.setARGB(255, 255, 255, 200);
			else paint.setARGB(128, 64, 64, 64);
			paint.setStrokeWidth((int)(0.5+gl/2.5));
        	
			// One grid step is 3 arc seconds; past these counts the crosses would crowd together,
			// so the grid is skipped.
			if(ymax>ymin && xmax>xmin && (ymax-ymin)/delta<maxGrid && (xmax-xmin)/delta<2*maxGrid)
			{
				int np = 0;
				
				// Snaps the origin to the nearest lattice node, so crosses sit on fixed multiples
				// of 1/1200 degree while the map pans.
				double xxmin = Math.floor(xmin*1200+0.5)/1200;
				double yymin = Math.floor(ymin*1200+0.5)/1200;
				
				// nx counts rows from the latitude span and ny columns from longitude; the +2
				// covers the partial step at each end.
				int nx = (int)((ymax-yymin)/delta+2);
				int ny = (int)((xmax-xxmin)/delta+2);
				// Eight floats per node: a horizontal and a vertical segment.
				float gridPoints[] = new float[4*nx*ny*2];
				
				Point screenCoord = new Point();
				for(double y=yymin; y<=ymax; y+=delta)
					for(double x=xxmin; x<=xmax; x+=delta)
					{    	
						mapView.latLonToPoint(y, x, screenCoord);
						gridPoints[np++] = screenCoord.x-gl;
						gridPoints[np++] = screenCoord.y;
						gridPoints[np++] = screenCoord.x+gl;
						gridPoints[np++] = screenCoord.y;
        	    	
						gridPoints[np++] = screenCoord.x;
						gridPoints[np++] = screenCoord.y-gl;
						gridPoints[np++] = screenCoord.x;
						gridPoints[np++] = screenCoord.y+gl;
					}
				canvas.drawLines(gridPoints, 0, np, paint);
				
				Location lastPoint = null;
				if(currentFix!=null)
				{
					lastPoint = currentFix;
				}
				
				if(lastPoint!=null)
				{
					double y0 = lastPoint.getLatitude();
					double x0 = lastPoint.getLongitude();
					// Snaps the fix to its nearest lattice node and marks that cross in red.
					x0 = Math.floor(x0*1200+0.5)/1200;
					y0 = Math.floor(y0*1200+0.5)/1200;
					
					mapView.latLonToPoint((double)y0, (double)x0, screenCoord);
					
					paint.setColor(0xffff0000);
					canvas.drawLine(screenCoord.x-gl, screenCoord.y, screenCoord.x+gl, screenCoord.y, paint);
					canvas.drawLine(screenCoord.x, screenCoord.y-gl, screenCoord.x, screenCoord.y+gl, paint);
				}
			}
		}
    	
		if(userLocation != null)
		{
			if(userIcon!=null)
			{
				Point up = new Point();
				mapView.locationToPoint(userLocation, up);
            drawIcon(canvas, up.x, up.y, userIcon, true);
         }
         else
         {
	        	// With no icon, draws a marker 1.25× the normal size by changing markerSize for
	        	// this call and then putting it back.
	        	float ms = markerSize;
	        	markerSize = 1.25f*ms;
	        	drawMarker(canvas, userLocation, 0x807080ff, false);
	        	markerSize = ms;
         }
		
		}
		
		if(targetLocation!=null)
		{
			// The target line starts at the fix, or at the last route point when there is no fix.
			Location loc = currentFix;
			if(loc==null) loc = startLocation;
			
			if(loc != null)
			{
				Point p1 = new Point();
				mapView.locationToPoint(loc, p1);
				
				Point p2 = new Point();
				mapView.locationToPoint(targetLocation, p2);	
				
				double d = Math.hypot(p1.x-p2.x, p1.y-p2.y);
				
				// Screen distances: the target marker appears beyond 30 px, and the line and arrow
				// beyond 120 px.
				if(d>30) drawMarker(canvas, targetLocation, 0xff00c800, false);
						
				if(d>120)
				{
					Location p = targetLocation;
					p1 = new Point();
					mapView.locationToPoint(loc, p1);
					
					p2 = new Point();
					mapView.locationToPoint(p, p2);
					
					paint.setColor(0xff00c800);
					paint.setStrokeWidth(5);
					canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
					// The arrow is pulled back by twice the scaled marker size so it ends near the
					// target marker.
					drawArrowBetween(canvas, p1, p2, density/160 * (markerSize*2f));
				}
			}
		}

		if(offlineMode)
		{
			if(currentFix!=null) drawMarker(canvas, currentFix, 0x80c80000, false);
			return;
		}

		int tmpColor = routeColor;
		Location lastPoint;
	
		// With no live fix (addRoutePoint clears it), the route's end gets an arrow and the
		// accuracy circle.
		boolean drawOuterCircle = false;
		lastPoint = null;
	
		if(currentFix != null)
		{
			lastPoint = currentFix;	
			drawAccuracyCircle(canvas, lastPoint);   	
			drawMarker(canvas, currentFix, 0xfff00000, false);
		}
		else drawOuterCircle = true;
    
		// Simplified lists hold older points and are drawn first, so newer segments lie on top.
		if(!simplifiedTempTrack.isEmpty()) drawTrack(canvas, simplifiedTempTrack, tempColor, lineWidth, false);
		if(!tempTrack.isEmpty()) drawTrack(canvas, tempTrack, tempColor, lineWidth, false);
    
		if(!simplifiedTrack.isEmpty()) drawTrack(canvas, simplifiedTrack, tmpColor, routeWidth, false);
		if(!recordedTrack.isEmpty()) drawTrack(canvas, recordedTrack, tmpColor, routeWidth, drawOuterCircle);
	
		Location startPoint = null;
		if(!simplifiedTrack.isEmpty()) startPoint = simplifiedTrack.firstElement();
		else if(!recordedTrack.isEmpty()) startPoint = recordedTrack.firstElement();

		drawMarker(canvas, currentFix, 0x80c80000, false);
   	
		// The newest point is in recordedTrack, because simplification moves older points out of
		// it.
		if(!recordedTrack.isEmpty()) lastPoint = recordedTrack.lastElement();
		else if(!simplifiedTrack.isEmpty()) lastPoint = simplifiedTrack.lastElement();
	
		if(drawOuterCircle) drawAccuracyCircle(canvas, lastPoint);
		else drawMarker(canvas, currentFix, 0x80c80000, false);
	
		drawPoints(canvas, trackedPoints, 0xffffff80);

		// Waypoints are shown only at zoom 10 and above, and their labels only above 13.
		if(showPois && waypointIcon!=null && mapView.getZoomLevel()>=10)
		{
			int fs = mapView.getViewHeight()/40;
        	
			Iterator<Location> iterPois = pois.iterator();
			Iterator<String> iterNames = poiNames.iterator();
	
			while(iterPois.hasNext())
			{
				Location location = iterPois.next();
				// Relies on poiNames matching pois in length and order.
				String name = iterNames.next();

				if(name.equals("Home")) continue;
			
				// Hides waypoints within 50 m of the user's position.
				if(userLocation!=null && userLocation.distanceTo(location) < 50) continue;

				Point pp = new Point();
				mapView.locationToPoint(location, pp);
				
				drawIcon(canvas, pp.x, pp.y-10, waypointIcon, false);

				if(mapView.getZoomLevel()>13)
				{							
					paint.setStyle(Paint.Style.FILL);
					paint.setTextAlign(Paint.Align.LEFT);
					paint.setTextSize(fs);
					if(mapView.isGoogleSatellite()) paint.setColor(0xffffff00);
					else paint.setColor(0xff0000ff);

					canvas.drawText(name, pp.x+fs/2, pp.y-fs/3, paint);
				}
			}
		}
	
		if(showOverlayPoints) drawPoints(canvas, overlayPoints, 0x6400c800);
	}	

	
	@Override
	public boolean isActive() { return redrawNeeded; }
	
	/**
	 * redrawCount counts each request.
	 */
	@Override
	public void reset() { redrawCount++; redrawNeeded = true; }
	
	public void addTrackPoint(Location l) {	appendPoint(trackedPoints, l, true, false); reset(); }
	public void addOverlayPoint(Location l) { appendPoint(overlayPoints, l, false, false); reset(); }
	
	public void addCoursePoint(Location l)
	{
    	appendPoint(tempTrack, l, true, false);
   
    	// Once the course reaches maxPoints, its points move to the simplifier and the list starts
    	// again.
    	if(maxPoints>0 && tempTrack.size()>=maxPoints) simplifyTrack(tempTrack, simplifiedTempTrack);
    	reset();
	}
		
	/**
	 * Appends a point, skipping one equal to the previous (except for POIs), grows the bounding
	 * box when enlarge is set, and recentres when center is set and tracking is live.
	 */
	public void appendPoint(Vector<Location> list, Location l, boolean enlarge, boolean center)
	{
		// POIs are exempt because addPoi has already added the name, and skipping the point would
		// misalign the two lists.
		if(list != pois && !list.isEmpty() && l.equals(list.lastElement())) return;
			
		double lon = l.getLongitude();
		double lat = l.getLatitude();
					
		if(enlarge)
		{
			if(lon<minLongitude) minLongitude = lon;
			if(lat<minLatitude) minLatitude = lat;
					
			if(lon>maxLongitude) maxLongitude = lon;
			if(lat>maxLatitude) maxLatitude = lat;
		}
		
		// Locks the list, as simplifyTrack, drawTrack and drawPoints do.
		synchronized(list) { list.add(l); } 
					    		
    	if(!paused && center && autoCenter)
    	{
    		float bearing = mapView.getBearingOffset();
   			if(compassMode) mapView.setCenter(lat, lon);
			else mapView.animateToPosition(lat, lon, -1, bearing);
		}
	}
	
	/**
	 * Adds a recorded route point. It clears the live fix and its accuracy, so draw then marks the
	 * route's end instead of a GPS position.
	 */
	public void addRoutePoint(Location l)
	{
		if(l==null) return;
		
		startLocation = l;	
		appendPoint(recordedTrack, l, true, true);		
		lastAccuracy = 0;
		currentFix = null;
		
		// Simplifies the route once it reaches maxPoints.
		if(maxPoints>0 && recordedTrack.size()>=maxPoints) simplifyTrack(recordedTrack, simplifiedTrack);
    	reset();
	}
	
	public void addPoi(String name, Location l, boolean centerOn)
	{
		poiNames.add(name);
		appendPoint(pois, l, false, centerOn);
	}
	
	   
	public void clearCourse()
	{
		tempTrack.clear();
		simplifiedTempTrack.clear();
	}
	
	/**
	 * Clears the route, its simplified part, tracked and overlay points and the bounds; the course
	 * and POIs are kept.
	 */
	public void clearTrack()
	{
		currentFix = null;
		startLocation = null;
		
		recordedTrack.clear();
		simplifiedTrack.clear();
		trackedPoints.clear();
		overlayPoints.clear();
    	
    	resetBounds();
	}
	
	public void clearPois()
	{
		pois.clear();
		poiNames.clear();
	}
	    
	
	/**
	 * Draw the location accuracy
	 */
	public void drawAccuracyCircle(Canvas canvas, Location p)
	{
		// The radius comes from lastAccuracy, not from p's own accuracy.
		if(p == null) return;
	    		
		Point lineStart = new Point();
		mapView.locationToPoint(p, lineStart);
	
		double accuracy = lastAccuracy;
	
		double pixRadius2 = mapView.metersToPixels((float) accuracy);
		// Dividing by cos(latitude) enlarges the radius away from the equator: at 60 degrees it
		// doubles.
		float radius = (float) (pixRadius2/Math.cos(Math.toRadians(p.getLatitude())));
		
		// Circles under 12 px would hide behind the marker.
		if(radius<12) return;
	    		
		if(mapView.isGoogleSatellite())
		{
			paint.setARGB(48, 255, 255, 96);
		}
		else
		{
			paint.setARGB(32, 96, 96, 255);
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(lineStart.x, lineStart.y, radius, paint);
	    		
		if(mapView.isGoogleSatellite())
		{
			paint.setARGB(255, 255, 255, 96);
		}
		else
		{
			paint.setARGB(255, 96, 96, 255);
		}
	    		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawCircle(lineStart.x, lineStart.y, radius, paint);
	}  
	
	/**
	 * Draw an arrow head pointing from (x,y) towards (tx,ty), with its tip
	 * placed delta pixels before the target.
	 */
	public void drawArrow(Canvas canvas, float x, float y, float tx, float ty, float delta)
	{
		double dy = ty - y;
		double dx = tx - x;
		// The angle is in degrees, because Canvas.rotate takes degrees.
		float ang = (float)(Math.atan2(dy, dx) * 180 / Math.PI);

		double len = Math.hypot(dx, dy);
		double dist = len - delta;
    
		paint.setStyle(Paint.Style.FILL);
		canvas.save();
		// Moves the path origin to dist pixels along the line; the head's point then reaches a
		// further 2·arrowSize.
		canvas.translate(x + (float)(dx*dist/len), y + (float)(dist*dy/len));
		canvas.rotate(ang);
		canvas.drawPath(arrowPath, paint);
		canvas.restore();	
	}

	public void drawArrowBetween(Canvas canvas, Point p1, Point p2, float delta)
	{
		if(p1==null || p2==null) return;
		drawArrow(canvas, p1.x, p1.y, p2.x, p2.y, delta);
	}

	/**
	 * Centres the bitmap on x,y. Only when flip is set is it drawn through a colour filter: on
	 * satellite maps, red and green are scaled by 2.5; otherwise only blue is kept, at 75% alpha.
	 */
	public void drawIcon(Canvas canvas, int x, int y, Bitmap bm, boolean flip)
	{
		int w = bm.getWidth();
		int h = bm.getHeight();
		
		float mx[];
		if(mapView.isGoogleSatellite()) 
			{
				float m[]={2.5f, 0, 0, 0, 0, 
						   0, 2.5f, 0, 0, 0,
						   0, 0, 1.f, 0, 0,
						   0, 0, 0, 1.f, 0};
			
				mx = m;
			}
		else 
			{
				float m[]={0f, 0, 0, 0, 0, 
						   0f, 0f, 0f, 0, 0,
						   0f, 0, 1f, 0, 0,
						   0, 0, 0, 0.75f, 0};
				mx = m;
			}
		
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(new ColorMatrix(mx));
		Paint pp = new Paint();
		pp.setColorFilter(cf);
			
		if(flip) canvas.drawBitmap(bm, x-w/2, y-h/2, pp);
		else canvas.drawBitmap(bm, x-w/2, y-h/2, null);
	}
		
	/**
	 * Builds one Path from the list's screen points under the list lock and strokes it with the
	 * given colour and width. The width is scaled by density, so 5.5 at 320 dpi gives 11 px.
	 */
	public void drawTrack(Canvas canvas, Vector<Location> list, int routeColor, float routeWidth, boolean drawOuterCircle)
	{
		int lineWidth = (int)(0.5f + density/160 * (float)routeWidth);
		
		trackPath.rewind();
   	
		Location lastLocation = null;
		Point lastPoint = null;
		Point endPoint = null;
   	
		synchronized(list)
		{
			Iterator<Location> iterTrack = list.iterator();
	    
			while(iterTrack.hasNext())
			{
				endPoint = new Point();
				lastLocation = iterTrack.next();
				mapView.locationToPoint(lastLocation, endPoint);
	       
				if(lastPoint == null) trackPath.moveTo(endPoint.x, endPoint.y);
				else if(endPoint.x!=lastPoint.x || endPoint.y!=lastPoint.y)
				{
					trackPath.lineTo(endPoint.x, endPoint.y);
				}

				// lastPoint only advances while points remain, so it ends on the second-to-last
				// point and the end arrow follows the final segment.
				if(iterTrack.hasNext()) lastPoint = endPoint;	
			}
		}
	
		paint.setColor(routeColor);
		paint.setStrokeWidth(lineWidth);
		paint.setStyle(Paint.Style.STROKE);
    	
    	
		double p1[] = new double[2];
		double p2[] = new double[2];
		mapView.computeBounds(p2, p1);

		canvas.drawPath(trackPath, paint);
	
		if(drawOuterCircle) drawArrowBetween(canvas, lastPoint, endPoint, 0);
	}
	
	
	public void drawMarker(Canvas canvas, Location location, int color, boolean target)
	{
		if(location==null) return;
		
		Point screenCoord = new Point();
		mapView.locationToPoint(location, screenCoord);
		
		int radius = (int)(0.5f + density/160 * (float)markerSize);
		
		if(target && !compassMode)
		{
			// The crosshair stroke is displaySize/350, about 3 px on a 1000 px display.
			float r2 = (float)displaySize/(14*25);
			if(mapView.isGoogleSatellite())	paint.setColor(0xffffffff);
			else paint.setColor(0x80707070);
    	      
			paint.setStrokeWidth(r2);
			paint.setStyle(Paint.Style.STROKE);
				
			canvas.save();
			canvas.translate(screenCoord.x, screenCoord.y);
				
			canvas.drawLine(radius, 0, 5000, 0, paint);
			canvas.drawLine(-radius, 0, -5000, 0, paint);
				
			canvas.drawLine(0, radius, 0, 5000, paint);
			canvas.drawLine(0, -radius, 0, -5000, paint);
			canvas.restore(); 
		}
		
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(screenCoord.x, screenCoord.y, (float)radius, paint);
	    		
		if(mapView.isGoogleSatellite()) paint.setColor(0xffffffff);
		else paint.setColor(0xff000000);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(screenCoord.x, screenCoord.y, (float)radius, paint);
	}
	
	
	/**
	 * Draws every point as an outlined dot sized from markerSize. On satellite maps the fill is
	 * white and the given colour is ignored.
	 */
	public void drawPoints(Canvas canvas, Vector<Location> pointList, int color)
	{
		if(pointList.isEmpty()) return;
		
		Point screenCoord = new Point();	
		int pointRadius = (int)(0.5f + density/160 * (float)markerSize);
		
		synchronized(pointList)
		{
			for(Location location : pointList)
			{
				mapView.locationToPoint(location, screenCoord);
				
				paint.setStrokeWidth(2);
				if(mapView.isGoogleSatellite())	paint.setColor(0xffffffff);
				else paint.setColor(color);
			
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(screenCoord.x, screenCoord.y, (float)pointRadius, paint); 

				paint.setColor(0xff000000);
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(screenCoord.x, screenCoord.y, (float)pointRadius, paint);
			}
		}
	}
	
	
	/**
	 * Outlines the one-degree tile whose corner is parsed from its name, fills it grey or red when
	 * selected, and writes the name at its centre.
	 */
	void drawTile(Canvas canvas, String name, boolean selected)
	{
		if(name.equals("")) return;
		
		int lat = Integer.parseInt(name.substring(1, 3));
		if(name.substring(0, 1).equals("S")) lat = -lat;
		
		int lon = Integer.parseInt(name.substring(4, 7));
		if(name.substring(3, 4).equals("W")) lon = -lon;
		
		Path p = new Path();
		Point p1 = new Point();
		mapView.latLonToPoint((double)lat, (double)lon, p1);
		p.moveTo(p1.x, p1.y);
		
		Point p2 = new Point();
		mapView.latLonToPoint((double)lat, (double)(lon+1), p2);
		p.lineTo(p2.x, p2.y);
		// The bottom edge's pixel width sets the label size: 90 px gives 20 px text.
		int tileWidth = p2.x - p1.x;
		
		mapView.latLonToPoint((double)(lat+1), (double)(lon+1), p1);
		p.lineTo(p1.x, p1.y);
		
		mapView.latLonToPoint((double)(lat+1), (double)lon, p1);
		p.lineTo(p1.x, p1.y);
		p.close();
		
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(100, 150, 150, 150);
		if(selected) paint.setARGB(128, 255, 0, 0);
		canvas.drawPath(p, paint);

		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff0000ff);
		canvas.drawPath(p, paint);

		mapView.latLonToPoint((double)(lat+0.5), (double)(lon+0.5), p1);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize((int)(tileWidth/4.5f));
		paint.setColor(Color.rgb(255, 255, 128));
		canvas.drawText(name, p1.x, p1.y, paint);
	}
	
	/**
	 * Asks for a repaint, simplifies the recorded route when it has over 100 points, then fits the
	 * view.
	 */
	public void redraw()
	{   		
		reset();
		
		// Redraw simplifies the recorded track once it passes 100 points, well below maxPoints.
		if(maxPoints>0 && recordedTrack.size()>100) simplifyTrack(recordedTrack, simplifiedTrack);
		zoomToFit();
	}    	 
	
	public void stopTracking() { paused = true; }
	public void resetBounds() 
	{
		minLongitude = 180;
		maxLongitude = -180;
		minLatitude = 90;
		maxLatitude = -90;
	}
	
	
	/**
	 * Centres the map on a location, animated unless told otherwise; compass mode always jumps.
	 */
	public void setLocation(Location location, boolean animate)
	{
		if(location==null) return;
		
		double lat = location.getLatitude();
		double lon = location.getLongitude();
			
		if(animate)
		{
    		float bearing = mapView.getBearingOffset();
   			if(compassMode) mapView.setCenter(lat, lon);
			else mapView.animateToPosition(lat, lon, -1, bearing);
		}
		else mapView.setCenter(lat, lon);
	}

	public void setTargetLocation(Location l) { targetLocation = l; }
	public void setUserLocation(Location l) { userLocation = l; }
}
