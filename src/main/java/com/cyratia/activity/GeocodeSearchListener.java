/*
 * Search button handler for the waypoint map. It geocodes the text of the address and city fields
 * and, on a hit, centers the overlay there, sets the overlay's altitude, redraws the map and
 * resets the title.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import java.util.List;

import app.util.text.StringUtils;

class GeocodeSearchListener implements DialogInterface.OnClickListener
{
    final WayPointMapActivity activity;
    final EditText addressField;
    final EditText cityField;
    final Geocoder geocoder;

    GeocodeSearchListener(WayPointMapActivity activity, EditText addressField, EditText cityField, Geocoder geocoder)
    {
        this.activity = activity;
        this.addressField = addressField;
        this.cityField = cityField;
        this.geocoder = geocoder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The query joins the address text and the city text with "," through StringUtils.concat
        // and a StringBuilder.
        String address = new StringBuilder(StringUtils.concat(addressField.getText().toString(), ","))
                .append(cityField.getText().toString()).toString();

        try
        {
            // Only one result is requested. An empty list leaves the map unchanged, and exceptions
            // from the geocoder, such as I/O failures, are only printed.
            List<Address> addrList = geocoder.getFromLocationName(address, 1);

            if (addrList.size() > 0)
            {
                Address addr = addrList.get(0);
                double lat = addr.getLatitude();
                double lng = addr.getLongitude();

                activity.overlay.setCenter(lat, lng, true);
                // The altitude stays 0 when no elevation provider is set.
                double elevation = 0;
                if (activity.elevationProvider != null)
                    elevation = activity.elevationProvider.getElevation(lat, lng);
                activity.overlay.altitude = elevation;
                activity.mapView.postInvalidate();
                activity.titleView.setText(activity.title);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
