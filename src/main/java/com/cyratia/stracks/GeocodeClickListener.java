/*
 * Search button handler that geocodes the street and city fields and moves the map to the first
 * match. The fields are joined by a comma with no space, so "Main St" and "Springfield" give "Main
 * St,Springfield". The match becomes a GPS-provider Location that is passed to the overlay after
 * the track is cleared, and then the page view is updated.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import app.util.text.StringUtils;

import java.util.List;

class GeocodeClickListener implements DialogInterface.OnClickListener
{
	final sTracksDialog dialog;
	final EditText streetEdit;
	final EditText cityEdit;
	final Geocoder geocoder;

	GeocodeClickListener( sTracksDialog dialog, EditText c_e1, EditText c_e2, Geocoder geocoder )
	{
		this.dialog = dialog;
		this.streetEdit = c_e1;
		this.cityEdit = c_e2;
		this.geocoder = geocoder;
	}

	@Override
	public void onClick( DialogInterface d_, int which_ )
	{
		String c_f = StringUtils.concat(streetEdit.getText().toString(),",");
			   c_f += cityEdit.getText().toString();
			   
		try {
			List<Address> addresses = geocoder.getFromLocationName( c_f, 1 );
			// Only one result is requested. No match leaves the map unchanged, and geocoder
			// exceptions are only printed.
			if ( addresses.size() > 0 )
			{
				Address c_addr = addresses.get(0);
				double lat = c_addr.getLatitude();
				double lon = c_addr.getLongitude();
				Location c_loc = new Location(LocationManager.GPS_PROVIDER);
				c_loc.setLatitude(lat);
				c_loc.setLongitude(lon);
				dialog.overlay.clearTrack();
                dialog.overlay.updateLocation(c_loc,true);
				dialog.updatePageView();
			}
		} catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}
}
