package com.cyratia.stracks;

import android.view.View;

class ScaleZeroClickListener implements View.OnClickListener
{
   final sTracksLayout layout;

   ScaleZeroClickListener(sTracksLayout l)
   {
   layout = l;  
   }


   public void onClick(View v) {
      // Zoom level 0.0.
      layout.setMapZoom(0.0f);
      }
   }
