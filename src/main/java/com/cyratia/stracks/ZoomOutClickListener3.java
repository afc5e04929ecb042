/*
 * Zoom-out button: each click calls the layout's setMapZoom with 0, as ZoomOutClickListener4 does.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomOutClickListener3 implements View.OnClickListener
{
   final sTracksLayout layout;

   ZoomOutClickListener3(sTracksLayout l)
   {
   layout = l;  
   }


   public void onClick(View v) {
      layout.setMapZoom(0.0f);
      }
   }
