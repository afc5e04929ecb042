/*
 * doInBackground builds a Geocoder on the dialog's context, asks it for at most one address at the
 * stored latitude and longitude, and hands the first result to a UiUpdateTask. That task is posted
 * through the dialog's handler and fills addressView.
 */
package com.cyratia.stracks;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import threading.BackgroundTask;

import java.util.List;

// looks up the address of a position and posts it to the ui thread
class AddressLookupTask extends BackgroundTask
{
   final sTracksDialog dialog;
   final double latitude, longitude;
   final TextView addressView;
   
   AddressLookupTask(sTracksDialog d, double lat, double lon, TextView a)
   {
   dialog = d;
   latitude  = lat;
   longitude = lon;
   addressView = a;
   }
   

   @Override
   public void doInBackground() {
      Geocoder coder = new Geocoder(dialog.context);

      try {
         List<Address> adrs = coder.getFromLocation(latitude, longitude, 1);

         // An empty result leaves addressView as it was, and any exception from the lookup is only
         // printed.
         if (adrs.size() > 0) {
            Address a = adrs.get(0);
         
            dialog.handler.post(new UiUpdateTask(this, a));
            }
         }
         catch (Exception ex) {
         ex.printStackTrace();
         }
      }
   }
