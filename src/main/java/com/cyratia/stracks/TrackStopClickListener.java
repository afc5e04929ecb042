/*
 * Disables the stop-tracking button, sets the version view to "bis", resets the client's sync time
 * to 0 and starts a sync.
 */
package com.cyratia.stracks;

import android.view.View;

class TrackStopClickListener implements View.OnClickListener
{
   final sTracksConfig config;

   TrackStopClickListener(sTracksConfig o)
   {
   config = o;   
   }


   public void onClick(View v) {
      config.stopTrackingButton.setEnabled(false);
      config.stravaVersionView.setText("bis");
      config.stravaClient.setSyncTime(0L);
      config.stravaClient.startSync();
      }
   }
