/*
 * Toggles Strava access. With no token it starts StravaWebView for a result under request code
 * 9007; otherwise it clears the client's tokens and every stored account field, then refreshes the
 * account display.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.view.View;

import com.cyratia.activity.StravaWebView;

class StravaLoginClickListener implements View.OnClickListener
{
   final sTracksConfig config;

   StravaLoginClickListener(sTracksConfig x)
   {
   config = x;   
   }


   public void onClick(View v) {
      if (config.stravaToken.equals("")) {
         Intent intent = new Intent(config, StravaWebView.class);
         config.startActivityForResult(intent, 9007);
         }
         else {
         config.stravaClient.clearTokens();
         config.stravaToken = ""; config.stravaRefreshToken = ""; config.stravaUserName = ""; config.stravaExpiresAt = 0L;
         config.refreshStravaAccount();
         }
      }
   }
