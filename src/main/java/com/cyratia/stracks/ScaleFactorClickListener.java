package com.cyratia.stracks;

import android.view.View;

class ScaleFactorClickListener implements View.OnClickListener
{
   final sTracksLayout layout;

   ScaleFactorClickListener(sTracksLayout l)
   {
   layout = l;  
   }


   public void onClick(View v) {
      // Zoom level 1.5.
      layout.setMapZoom(1.5f);
      }
   }
