/*
 * Lets the user choose a waypoint position by panning a map under a fixed center, then returns
 * that center as the activity result. onCreate reads the caller's extras, localizes the labels,
 * builds a MapHandler (the map view) and a WayPointOverlay, and wires the buttons through
 * setupButtons, which must run after mapView exists. Each overlay draw recomputes the visible
 * center from the view bounds, and Apply sends that center with the overlay's altitude back to the
 * caller. The overlay's center and altitude are shared state, written by draw, by touches and by a
 * background elevation lookup.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyratia.stracks.R;

import app.graphics.util.GraphicsUtils;
import dialogs.AlertDialogFragment;
import dialogs.ListPopup;
import map.view.MapView;
import map.view.RadarOverlay;
import map.view.TouchGestureHandler;
import srtm.Srtm3Tile;
import threading.BackgroundTask;

import java.io.File;
import java.util.Locale;

public class WayPointMapActivity extends FragmentActivity
{
	/**
	 * Set again in onCreate; the anonymous listeners use it as the Context for dialogs, the popup
	 * and the geocoder.
	 */
	WayPointMapActivity activity = this;
  	
	/**
	 * Compared with "Deutsch" in onCreate to pick German labels; any other value keeps the English
	 * defaults below.
	 */
	String language = "English";

	String cancelLabel = "Cancel";
	String applyLabel = "Apply";
	String searchLabel = "Search";
    String addressLabel = "Address";
    String cityLabel = "City";
    String streetLabel = "Street";
    
	/**
	 * Returns a recolored copy of a drawable. The matrix ignores the source RGB and writes the
	 * constant red, green and blue (0 to 255) into every pixel, while the alpha row multiplies the
	 * source alpha by alpha. With alpha 2.5, a pixel of alpha 80 becomes 200 and one of 120 clamps
	 * to 255, so faint edges turn solid; the shape is kept and only the color changes.
	 */
	Bitmap tintBitmap (int resourceId, int red, int green, int blue, float alpha)
	{
		Bitmap srcImage = BitmapFactory.decodeResource (getResources (), resourceId);
		Bitmap dstImage = Bitmap.createBitmap (srcImage.getWidth (), srcImage.getHeight (), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas (dstImage);

		Paint paint = new Paint ();
		ColorMatrix matrix =  new ColorMatrix (new float[] {
			0.0F, 0.0F, 0.0F, 0.0F, red,
			0.0F, 0.0F, 0.0F, 0.0F, green,
			0.0F, 0.0F, 0.0F, 0.0F, blue,
			0.0F, 0.0F, 0.0F, alpha, 0.0F});

		paint.setColorFilter (new ColorMatrixColorFilter (matrix));
		canvas.drawBitmap (srcImage, 0, 0, paint);

		return dstImage;
	}

	/**
	 * Pixel width of the default display, read once in onCreate; it sizes the grid density, the
	 * grid crosses and the layer popup.
	 */
	int screenWidth;
	
	File mapsDir;
	String mapsPath;
	
	String user = "";
	String srtmUrl;

	File srtmDir = null;
	String srtmPath;
	
	/**
	 * Created only when an SRTM3 folder is passed; every reader below checks for null and falls
	 * back to altitude 0.
	 */
	Srtm3Tile elevationProvider = null;
	
	/**
	 * The position the screen opened with, or the view center when none was given; the zoom button
	 * returns to it.
	 */
	Location mapLocation = null;
	/**
	 * Stays null unless the caller passed a nonzero home latitude or longitude; the home button
	 * and the GPS icon depend on it.
	 */
	Location homeLocation = null;
	
	String wayPointName = "";
	boolean isNewWayPoint = false;
	
	/**
	 * Created with the activity, so its posts run on the main thread; status, attribution and
	 * toast requests from the map go through it.
	 */
	Handler handler = new Handler ();
	
	@Override
	public void onBackPressed ()
	{
		super.onBackPressed ();
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged (newConfig);
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		
		GraphicsUtils.getAppVersionCode (this);
		
        setContentView (R.layout.way_point);
                
        activity = this;
        
		Display display = ((WindowManager) getSystemService (Context.WINDOW_SERVICE)).getDefaultDisplay ();
		Point size = new Point ();
		
		display.getSize (size);
		screenWidth = size.x;
		
		AlertDialogFragment.defaultStyle = 2;
        
    	Intent intent = getIntent ();
    	
    	// Left null when absent; the elevation provider receives it, but downloads are switched
    	// off below.
    	if (intent.hasExtra ("waypoint_srtm3_url"))
    	{
    		srtmUrl = intent.getStringExtra ("waypoint_srtm3_url");
    	}

	    Bundle bundle = intent.getExtras ();
	    
	    // This default holds only when there are no extras; with extras, getInt returns 0 for a
	    // missing key.
	    int zoom = 12;

	    double lat;
	    double lon;
	    double alt;

	    double homeLat;
	    double homeLon;
	    double homeAlt;
	    
		// Missing double extras fall back to 0.0, which later code treats as "not set".
		if (bundle != null)
		{
	   		language = bundle.getString ("waypoint_language");

	    	wayPointName = bundle.getString ("waypoint_name");
	    	
	    	isNewWayPoint = bundle.getBoolean ("waypoint_new");
	    	
	    	lat = bundle.getDouble ("waypoint_latitude", 0.0);
	    	lon = bundle.getDouble ("waypoint_longitude", 0.0);
	    	alt = bundle.getDouble ("waypoint_altitude", 0.0);
	    	
	    	homeLat = bundle.getDouble ("waypoint_home_latitude", 0.0);
	    	homeLon = bundle.getDouble ("waypoint_home_longitude", 0.0);
	    	homeAlt = bundle.getDouble ("waypoint_home_altitude", 0.0);
	    	
	    	user = bundle.getString ("waypoint_user");
	    	
	    	bundle.getString ("waypoint_password");
	    	
	    	zoom = bundle.getInt ("waypoint_zoom");
	    	
	    	srtmPath = bundle.getString ("waypoint_srtm3_path");
	    	
	    	// A folder stays null when its path is missing; a null srtmDir means no elevation
	    	// lookups at all.
	    	if (srtmPath != null)
	    	{
	    		srtmDir = new File (srtmPath);
	    	}
	    	
	    	mapsPath = bundle.getString ("waypoint_maps_path");

	    	if (mapsPath != null)
	    	{
	    		mapsDir = new File (mapsPath);
	    	}
		}
		else
		{
			homeAlt = 0.0;
			lat = 0.0;
			lon = 0.0;
			alt = 0.0;
			homeLat = 0.0;
			homeLon = 0.0;
		}
		
		// The toast is posted, so it appears after onCreate has returned.
		if (mapsPath == null)
		{
			handler.post (new ToastRunnable (this, "Maps Folder undefined"));
			finish ();
		}

		// A home at exactly 0/0 counts as unset, because 0.0 is also the default for a missing
		// extra.
		if (homeLat != 0.0 || homeLon != 0.0)
		{
			homeLocation = new Location ("gps");

			homeLocation.setLatitude (homeLat);
			homeLocation.setLongitude (homeLon);
			homeLocation.setAltitude (homeAlt);
		}
		else
		{
			homeLocation = null;
		}

		if (language.equals ("Deutsch"))
		{
			cancelLabel = "Abbrechen";
			applyLabel = "Übernehmen";
			searchLabel = "Suchen";

	    	addressLabel = "Adresse";
	    
	    	cityLabel = "Stadt";
	    	streetLabel = "Straße";
		}
		
		final WayPointMapActivity _this = this;
		
		// New waypoints get a generic title, any name starting with "Home" shows as plain Home,
		// and other names show as they are; getCoordinateLabel later appends the coordinates.
		if (isNewWayPoint)
		{
			title = "Waypoint";
		}
		else if (wayPointName.startsWith ("Home"))
		{
			title = "Home";
		}
		else
		{
			title = wayPointName;
		}
    			
		Button cancelButton = (Button) findViewById (R.id.buttonCancel);
		
		cancelButton.setText (cancelLabel);
		
		cancelButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				finish ();
			}
    	});
		
		Button applyButton = (Button) findViewById (R.id.buttonApply);
		
		applyButton.setText (applyLabel);

		// Returns the map center from the overlay, not the pin, so whatever the user panned to
		// becomes the waypoint; the name goes back unchanged.
		applyButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				Intent intent = new Intent ();

				Location location = overlay.getLocation ();
				
				intent.putExtra ("waypoint_latitude", location.getLatitude ());
				intent.putExtra ("waypoint_longitude", location.getLongitude ());
				intent.putExtra ("waypoint_altitude", location.getAltitude ());

				intent.putExtra ("waypoint_name", wayPointName);
				
				intent.putExtra ("waypoint_selected", true);
				
				setResult (Activity.RESULT_OK, intent);
				
				finish ();
			}
    	});
		
		// With no extras the screen acts as a plain map viewer: neither button is shown, so no
		// result is set.
		if (bundle == null)
		{
			cancelButton.setVisibility (View.GONE);
			applyButton.setVisibility (View.GONE);
		}
		
        LinearLayout layout = (LinearLayout) findViewById (R.id.rootLayout);
        
        LayoutInflater inflater = (LayoutInflater) getSystemService (LAYOUT_INFLATER_SERVICE);
        
        // Inflated without a parent and inserted at index 0, so the map block comes first in
        // rootLayout.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate (R.layout.map, null);
        
        layout.addView (viewGroup, 0);
        
        LinearLayout mapLayout = (LinearLayout) viewGroup.findViewById (R.id.mapLayout);
         
		Runtime.getRuntime ().maxMemory ();
		
		titleView = (TextView) findViewById (R.id.titleText);
        
		GradientDrawable gradient = new GradientDrawable (GradientDrawable.Orientation.TOP_BOTTOM,new int[] {0xff5070a8,0xff003050,0xff204080});

		titleView.setBackground (gradient);
		
		titleView.setText (title);
		
		leftLabel = (TextView) findViewById (R.id.leftButton);

		rightLabel = (TextView) findViewById (R.id.rightButton);
		
		// The map must exist before setupButtons, which tints the icons by asking it whether
		// satellite imagery is shown.
		mapView = new MapHandler (this, "OSM Road", mapsDir);

		setupButtons ();
    	
    	// The overlay keeps this map for projection and bounds; registering it on the view lets
    	// the map call its draw.
    	overlay = new WayPointOverlay (this, mapView);
		
    	mapView.setOverlay (overlay);

    	// Initial zoom only; it is replaced by the caller's zoom once the location is set.
    	mapView.setZoom (16);

    	mapView.postInvalidate ();
    	
    	overlay.gpsIcon = BitmapFactory.decodeResource (getResources (), R.drawable.status_gps);
    	overlay.pinIcon =  BitmapFactory.decodeResource (getResources (), R.drawable.pin);

    	if (homeLocation != null)
    	{
    		overlay.setGpsLocation (homeLocation);
    	}
    	
    	// One grid step per 60 screen pixels: on a 1080 px screen gridScale is 18, so the grid is
    	// drawn while at most 21.6 latitude steps are visible.
    	overlay.gridScale = screenWidth / 60.0F;
    	
    	mapLayout.addView (mapView, 0);

		// 0/0 means no position was given, so the current view center is used with altitude 0.
		if (lat == 0.0 && lon == 0.0)
		{
			double coords [] = new double [2];

			mapView.getViewCenterCoords (coords);

			lat = coords [0];
			lon = coords [1];

			alt = 0.0;
		}

		mapLocation = new Location ("map");
		mapLocation.setLatitude (lat);
		mapLocation.setLongitude (lon);
		mapLocation.setAltitude (alt);
			
		// A pin marks the existing position only for named waypoints; new waypoints and Home get
		// none.
		if (! isNewWayPoint && ! wayPointName.startsWith ("Home"))
		{
			overlay.setPinLocation (mapLocation);
		}

		if (srtmDir != null)
		{
			// With downloads off, elevations come only from tiles already present in srtmDir.
			elevationProvider = new Srtm3Tile (srtmDir, mapLocation, srtmUrl)
			{
				
			};
			
			elevationProvider.setDownloadEnabled (false);
		}

		mapView.setZoom (zoom);

		mapView.postInvalidate ();

		// Centers the map on the waypoint without animation and seeds the overlay altitude from
		// it.
		overlay.setLocation (mapLocation, false);

    	if (elevationProvider != null)
    	{
    		new BackgroundTask ()
    		{
    			@Override
    			public void doInBackground ()
    			{
    				// Polls up to 10 times, 500 ms apart, so for about 5 seconds at most; -9999
    				// marks "no elevation yet". If data is still missing after that, the altitude
    				// from the extras stays in place.
    				int n = 10;

    				double altitude = -9999.0;

    				// wait until the elevation data for the location is available
    				while (n -- > 0 && altitude == -9999.0)
    				{
    					try
    					{
    						Thread.sleep (500);
    					}
    					catch (InterruptedException e)
    					{
    					}

    					altitude = elevationProvider.getElevation (mapLocation);
    				}

    				if (altitude != -9999.0)
    				{
    					mapLocation.setAltitude (altitude);

    					// Written from the background thread; the repaint is posted so the new
    					// altitude shows.
    					overlay.altitude = altitude;

    					mapView.postInvalidate ();
    				}
    			}
    		}.execute ();
    	}
	}

	/**
	 * The map of this screen: status and attribution go to the two labels, the coordinates and
	 * elevation of the center to the title, touches to MapGestureListener.
	 */
	class MapHandler extends MapView
	{
		final WayPointMapActivity outer = WayPointMapActivity.this;

		/**
		 * Touches the map hands on through consumeTouch go to this listener.
		 */
		final TouchGestureHandler touchHandler = new MapGestureListener (this);

		MapHandler (Context context, String source, File folder)
		{
			super (context, source, folder);
		}

		@Override
		public void showStatus (String status, int color)
		{
			// Posted so the label update runs on the main thread; the trailing 0 or 1 is the only
			// difference between status and attribution posts.
			handler.post (new StatusTextUpdater (this, color, status, 0));
		}

		@Override
		public void showAttribution (String attribution, int color)
		{
			handler.post (new StatusTextUpdater (this, color, attribution, 1));
		}

		/**
		 * Besides returning the elevation label, this writes the title plus coordinates as a side
		 * effect; 48.1, 11.5 gives "Home    48.10000 / 11.50000". An elevation of 2757.4 yields
		 * "2757 m", while no provider, a value of 0 or the -9999 no-data value yields an empty
		 * label.
		 */
		@Override
		public String getCoordinateLabel (double latitude, double longitude)
		{
			String coords = "format error";

			try
			{
				coords = String.format (Locale.US, "    %.5f / %.5f", latitude, longitude);
			}
			catch (Exception e)
			{
			}

			titleView.setText (title + coords);

			String label = "format error";

			double altitude = elevationProvider != null ? elevationProvider.getElevation (latitude, longitude) : 0.0;

			if (altitude <= 0.0)
			{
				label = "";
			}
			else
			{
				try
				{
					label = String.format (Locale.US, "%.0f m", altitude);
				}
				catch (Exception e)
				{
				}
			}

			return label;
		}

		@Override
		public void showToast (String msg)
		{
			handler.post (new ToastRunnable (WayPointMapActivity.this, msg));
		}

		@Override
		public boolean consumeTouch (MotionEvent event)
		{
			// The view argument is null, so the listener gets only the event.
			return touchHandler.onTouch (null, event);
		}

		/**
		 * Sets the overlay altitude from the center stored at the last draw before the map handles
		 * the touch. Negative values, the -9999 no-data value included, become 0. It always
		 * returns true, so every touch is consumed.
		 */
		@Override
		public boolean onTouchEvent (MotionEvent event)
		{
			double lon = overlay.centerLongitude;
			double lat = overlay.centerLatitude;

			double alt = elevationProvider != null ? elevationProvider.getElevation (lat, lon) : 0.0;

			if (alt < 0.0)
			{
				alt = 0.0;
			}

			overlay.altitude = alt;

			super.onTouchEvent (event);

			return true;
		}
	}
	
	@Override
	protected void onResume ()
	{
		super.onResume ();
	}

	/**
	 * Hides play and pause, tints the layer, search and home icons for the current imagery, and
	 * attaches all map button listeners; mapView must already be set.
	 */
	void setupButtons ()
	{
		ImageButton playButton;
		ImageButton pauseButton;

		pauseButton = (ImageButton) findViewById (R.id.buttonPause);

		pauseButton.setVisibility (View.GONE);

		playButton = (ImageButton) findViewById (R.id.buttonPlay);

		playButton.setVisibility (View.GONE);

		layerButton = (ImageButton) findViewById (R.id.layerButton);

		// Road maps get grey icons (96, 96, 96); satellite imagery gets (255, 255, 128).
		boolean roadMap = mapView.isGoogleSatellite () == false;

		int opt = roadMap ? 0x60 : 0xff;
		int min = roadMap ? 0x60 : 0x80;

		// The layer icon uses alpha factor 2.5 to harden its semi-transparent pixels; the other
		// icons keep the source alpha.
		Bitmap bitmap = tintBitmap (R.drawable.maps_layer, opt, opt, min, 2.5F);

		layerButton.setImageBitmap (bitmap);

		layerButton.setOnClickListener (new MapTypeClickListener ());

		searchButton = (ImageButton) findViewById (R.id.searchButton);

		bitmap = tintBitmap (R.drawable.map_search, opt, opt, min, 1.0F);

		searchButton.setImageBitmap (bitmap);

		searchButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				// Each click builds a new dialog. The street and city fields are prefilled with a
				// fixed address, with the cursor placed at the end, and Search hands both fields
				// and a Geocoder to GeocodeSearchListener.
				final AlertDialogFragment dialog = new AlertDialogFragment (activity, addressLabel);

	    		final View addressView = dialog.inflateContentView (R.layout.address_query);
	    		
	    		TextView leftButton = (TextView) addressView.findViewById (R.id.streetLabel);
	    		
				leftButton.setText (streetLabel);

				final EditText streetField = (EditText) addressView.findViewById (R.id.streetField);
		
				streetField.setText ("Stilfser Joch");
				streetField.setSelection ("Stilfser Joch".length ());
					
				TextView rightButton = (TextView) addressView.findViewById (R.id.cityLabel);
			
				rightButton.setText (cityLabel);
			
				final EditText cityField = (EditText) addressView.findViewById (R.id.cityField);
			
				cityField.setText ("Stilfs, Italy");
				cityField.setSelection ("Stilfs, Italy".length ());
				
	    		final Geocoder geocder = new Geocoder (activity);
	    		
	    		dialog.setNeutralButton (searchLabel, new GeocodeSearchListener (activity, streetField, cityField, geocder));
				
	    		dialog.setNegativeButton (cancelLabel, new NoOpClickListener (activity));
				
				dialog.displayDialog ();
			}
    	});
		
		homeButton = (ImageButton) findViewById (R.id.homeButton);

		bitmap = tintBitmap (R.drawable.map_home, opt, opt, min, 1.0F);

		homeButton.setImageBitmap (bitmap);

		homeButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				// Does nothing when no home was passed.
				if (homeLocation != null)
				{
					overlay.setLocation (homeLocation, true);
				}
			}
    	});

		ImageButton decButton = (ImageButton) findViewById (R.id.buttonDec);

		decButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				mapView.zoomOut ();
			}
    	});

		ImageButton incButton = (ImageButton) findViewById (R.id.buttonInc);

		incButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				mapView.zoomIn ();
			}
    	});

		ImageButton zoomButton = (ImageButton) findViewById (R.id.buttonZoom);

		zoomButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				// Animates back to the position the screen opened with.
				if (mapLocation != null)
				{
					overlay.setLocation (mapLocation, true);
				}
			}
    	});
  	}

	/**
	 * The layer button: opens the list of map sources (MapZoomListener) under the button.
	 */
	class MapTypeClickListener implements OnClickListener
	{
		final WayPointMapActivity outer = WayPointMapActivity.this;

			@Override
			public void onClick (View view)
			{
				ListPopup menu = new MapZoomListener (this, activity);

				menu.setAnchorView (layerButton);

				// Half the screen wide, anchored to the layer button and shown with offset (1,
				// -10).
				menu.setPopupWidth (screenWidth / 2);
				menu.setPopupHeight (0);

				int nSources = MapView.sourceNames.length;

				for (int i = 0; i < nSources; i++)
				{
					String source = MapView.sourceNames [i];
					
					// the list ends at the first HERE source (no user) or GMap source (with user)
					if (user.equals ("") ? source.startsWith ("HERE") : source.startsWith ("GMap"))
					{
						break;
					}

					// The item id is the source's index in MapView.sourceNames, so ids stay valid
					// even though the list is cut short.
					menu.addItem (source, 0, i);
				}

				menu.setAnimationStyle (R.style.AlertDialogStyle);

				menu.showWithOffset (1, -10);
			}
	}

  	TextView titleView;
  	TextView leftLabel;
  	TextView rightLabel;
  	
  	String title;
  	
  	MapView mapView;
  	
  	WayPointOverlay overlay;
  	
  	ImageButton layerButton;
  	ImageButton searchButton;
  	ImageButton homeButton;
  	
  	/**
  	 * Draws the SRTM3 grid, the home (GPS) icon and the pin on top of the map, and tracks the view
  	 * center and altitude that Apply returns.
  	 */
  	class WayPointOverlay implements RadarOverlay
  	{
  		/**
  		 * Stroke paint for the grid crosses; its color and width are set again on each grid draw.
  		 */
  		Paint paint;
  		MapView mapView;

  		Bitmap pinIcon;
  		Bitmap gpsIcon;
  		
  		/**
  		 * Recomputed on every draw from the view bounds; read by getLocation and by touch
  		 * handling.
  		 */
  		double centerLatitude = 0.0;
  		double centerLongitude = 0.0;
  		
  		/**
  		 * Returned with the center; set from locations, from touch lookups and by the background
  		 * elevation task.
  		 */
  		double altitude = 0.0;
  		
  		/**
  		 * draw shows the GPS icon only when both coordinates are nonzero.
  		 */
  		double gpsLatitude = 0.0;
  		double gpsLongitude = 0.0;
  		
  		/**
  		 * Same rule as the GPS coordinates; 0/0 means no pin.
  		 */
  		double pinLatitude = 0.0;
  		double pinLongitude = 0.0;
  		
  		/**
  		 * The grid is drawn while the visible latitude span is at most gridScale * 1.2 steps;
  		 * onCreate replaces 12 with screenWidth / 60.
  		 */
  		float gridScale = 12.0F;
  		
  	  	public WayPointOverlay (WayPointMapActivity activity, MapView mapView)
  		{
  			this.mapView = mapView;

  			paint = new Paint ();

  			paint.setDither (true);
  			paint.setAntiAlias (true);
  			paint.setColor (0xffff0000);
  			paint.setStrokeJoin (Paint.Join.ROUND);
  			paint.setStrokeCap (Paint.Cap.ROUND);
  			paint.setStyle (Paint.Style.STROKE);
  			paint.setStrokeWidth (1.0F);
  		}

  		/**
  		 * Set by reset and cleared at the start of draw; isActive reports it.
  		 */
  		boolean invalidated = false;

  		@Override
  		public boolean isActive ()
  		{
  			return (invalidated);
  		}

  		@Override
  		public void reset ()
  		{
  			invalidated = true;
  		}

    	/**
    	 * Draws the grid only at zoom 16 or more and only when it is sparse enough; the center is
    	 * recomputed on every call at any zoom, then the icons are drawn.
    	 */
    	@Override
    	public void draw (Canvas canvas)
    	{
    		invalidated = false;

    		int zoomLevel = mapView.getZoomLevel ();

    		if (zoomLevel >= 16)
    		{
    			// Half the length of a cross arm: 1080 px gives 10, so crosses are 20 px wide with
    			// stroke (int) (10 / 2.5 + 0.5) = 4.
    			float w2 = screenWidth / 100;

    			double latRange [] = new double [2];
    			double lonRange [] = new double [2];

    			fillBounds (latRange, lonRange);

    			double minLon = lonRange [0];
    			double maxLon = lonRange [1];

    			double minLat = latRange [0];
    			double maxLat = latRange [1];

    			// draw the SRTM3 grid only when it is not too dense
    			if ((maxLat - minLat) / (1.0 / 1200.0) <= gridScale * 1.2F)
    			{
    				if (mapView.isGoogleSatellite ())
    				{
    					paint.setARGB (0xff, 0xff, 0xff, 0xc8);
    				}
    				else
    				{
    					paint.setARGB (0x80, 0x40, 0x40, 0x40);
    				}

    				paint.setStrokeWidth ((int) (w2 / 2.5 + 0.5));

    				// Rounds to the nearest multiple of 1/1200 degree, which is 3 arc seconds, the
    				// SRTM3 spacing. For example, minLon 10.0004 gives 12000.48 + 0.5, floored to
    				// 12000, so 10.0. The first line can therefore lie up to half a step outside
    				// the view.
    				double topLeftLon  = Math.floor (minLon * 1200 + 0.5) / 1200;
    				double topLeftLat  = Math.floor (minLat * 1200 + 0.5) / 1200;

    				// Eight floats per grid point (two segments, four endpoints); the +2 per axis
    				// leaves room for the extra row and column that come from the inclusive bounds
    				// and the rounded start.
    				float pts [] = new float [8 * ((int) ((maxLat - topLeftLat) / (1.0 / 1200) + 2) * (int) ((maxLon - topLeftLon) / (1.0 / 1200) + 2))];
    				
    				Point p0 = new Point ();

    				int n = 0;

    				// Steps of 1/1200 degree up to maxLat inclusive; each point becomes a
    				// horizontal and a vertical segment of half-length w2 around its screen
    				// position.
    				for (double lat = topLeftLat; lat <= maxLat; lat += 1.0 / 1200)
    				{			
    					for (double lon = topLeftLon; lon <= maxLon; lon += 1.0 / 1200)
    					{
    						mapView.latLonToPoint (lat, lon, p0);

    						pts [n ++] = p0.x - w2;
    						pts [n ++] = p0.y;

    						pts [n ++]= p0.x + w2;
    						pts [n ++] = p0.y;

    						pts [n ++] = p0.x;
    						pts [n ++] = p0.y - w2;

    						pts [n ++] = p0.x;
    						pts [n ++] = p0.y + w2;
    					}
    				}

    				// Only the n floats actually filled are drawn.
    				canvas.drawLines (pts, 0, n, paint); 
    			}
    		}

    		// Outside the zoom check, so the center stays current at every zoom level; Apply
    		// depends on it.
    		double latRange [] = new double [2];
    		double lonRange [] = new double [2];

    		fillBounds (latRange, lonRange);	

    		centerLatitude = (latRange [0] + latRange [1]) / 2;
    		centerLongitude = (lonRange [0] + lonRange [1]) / 2;

    		if (gpsLatitude != 0.0 && gpsLongitude != 0.0)
    		{
    			drawIcon (canvas, gpsLatitude, gpsLongitude, gpsIcon, true);
    		}
    		
    		if (pinLatitude != 0.0 && pinLongitude != 0.0)
    		{
    			drawIcon (canvas, pinLatitude, pinLongitude, pinIcon, false);
    		}
    	}

    	/**
    	 * The GPS icon is recolored and centered on its point. The pin is drawn without a filter,
    	 * with its bottom center on the point so that its tip marks the spot; a 48x64 pin at (500,
    	 * 300) is placed at (476, 236).
    	 */
    	public void drawIcon (Canvas canvas, double lat, double lon, Bitmap bitmap, boolean rotate)
    	{
    		Point p0 = new Point ();

    		mapView.latLonToPoint (lat, lon, p0);

    		int w = bitmap.getWidth ();
    		int h = bitmap.getHeight ();

    		Paint paint1 = new Paint ();

    		if (rotate)
    		{
    			float matrix[];
    			
    			// On satellite imagery red and green are scaled by 2.5 and clamped. On road maps
    			// red and green are dropped and alpha drops to 75%, leaving only blue.
    			if (mapView.isGoogleSatellite ())
    			{
    				matrix = new float[] {
    						2.5f, 0.0f, 0.0f, 0.0f, 0.0f,
    						0.0f, 2.5f, 0.0f, 0.0f, 0.0f,
    						0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
    						0.0f, 0.0f, 0.0f, 1.0f, 0.0f };
    			}
    			else
    			{
    				matrix = new float[] {
    						0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
    						0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
    						0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
    						0.0f, 0.0f, 0.0f, 0.75f, 0.0f };
    			}

    			ColorMatrix colorMatrix = new ColorMatrix (matrix);
    			ColorFilter colorFilter = new ColorMatrixColorFilter (colorMatrix);
    			
    			paint1.setColorFilter (colorFilter);
    		}

			p0.x -= w / 2;
			
			if (rotate)
			{
				p0.y -= h / 2;
			}
			else
			{
				p0.y -= h;
			}
    		
    		canvas.drawBitmap (bitmap, p0.x, p0.y, paint1);
    	}
    	
  		public void setGpsLocation (Location location)
  		{
  			gpsLatitude = location.getLatitude ();
  			gpsLongitude = location.getLongitude ();
  		}

  		/**
  		 * Null clears the pin to 0/0, which draw treats as no pin; a real location also sets the
  		 * overlay altitude.
  		 */
  		public void setPinLocation (Location location)
  		{
  			if (location != null)
  			{
  				pinLatitude = location.getLatitude ();
  				pinLongitude = location.getLongitude ();

  				altitude = location.getAltitude ();
  			}
  			else
  			{
  				pinLatitude = 0.0;
  				pinLongitude = 0.0;
  			}
  		}

  		/**
  		 * Built fresh on each call from the last drawn center and the current altitude, so it
  		 * reflects the view only after a draw.
  		 */
  		public Location getLocation ()
  		{
  			Location location = new Location ("map");
  			
  			location.setLatitude (centerLatitude);
  			location.setLongitude (centerLongitude);
  			location.setAltitude (altitude);
   			
  			return (location);
  		}
  		
  		/**
  		 * An animated move zooms to a box of ±0.01 degree around the target, so latitude 48.0
  		 * gives 47.99 to 48.01. The stored center is overwritten again at the next draw.
  		 */
  		public void setCenter (double latitude, double longitude, boolean animated)
  		{
  			centerLatitude = latitude;
  			centerLongitude = longitude;
  			
  			if (animated)
  			{
  				double delta = 0.01;
  				
  				mapView.zoomToBounds (latitude - delta, longitude - delta, latitude + delta, longitude + delta);
  			}
  			else
  			{
  				mapView.setCenter (latitude, longitude);
  			}
  		}

  		public void setLocation (Location location, boolean animated)
  		{
  			altitude = location.getAltitude ();

  			setCenter (location.getLatitude (), location.getLongitude (), animated);
 		}

  		/**
  		 * Latitude grows upward while screen y grows downward, so the minimum latitude comes from
  		 * the bottom-right corner and the maximum from the top-left. Each array is filled as the
  		 * pair (min, max), using the view's current size.
  		 */
  		void fillBounds (double lat [], double lon [])
  		{
  			int w = mapView.getWidth (), h = mapView.getHeight ();

  			Location topLeft = mapView.getLocationAt (0, 0);
  			Location bottomRight = mapView.getLocationAt (w - 1, h - 1);

  			lon [0] = topLeft.getLongitude ();
  			lon [1] = bottomRight.getLongitude ();

  			lat [0] = bottomRight.getLatitude ();
  			lat [1] = topLeft.getLatitude ();
  		}
    };

    
}
