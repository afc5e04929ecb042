/*
 * Zoom-in button: each click calls the layout's setMapZoom with 1.5.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomInClickListener3 implements View.OnClickListener
{
   final sTracksLayout layout;

   ZoomInClickListener3(sTracksLayout l)
   {
   layout = l;  
   }


   public void onClick(View v) {
      layout.setMapZoom(1.5f);
      }
   }
