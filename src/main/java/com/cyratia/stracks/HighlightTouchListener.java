/*
 * Gives a touched caption a gray background and white text on press, and restores a clear
 * background and dark text on release.
 */
package com.cyratia.stracks;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class HighlightTouchListener implements View.OnTouchListener
{
   HighlightTouchListener(sTracksLayout l)
   {
   }


   public boolean onTouch(View view, MotionEvent event) {
      // The view must be a TextView, or this cast throws.
      TextView caption = (TextView)view;

      if (event.getAction() == MotionEvent.ACTION_DOWN ) {
         caption.setBackgroundColor(0xFFAAAAAA);
         caption.setTextColor(Color.WHITE);
         }

      if (event.getAction() == MotionEvent.ACTION_UP) {
         caption.setBackgroundColor(0);
         caption.setTextColor(0xFF303030);
         }
      
      return false; // react to regular click and long click events
      }
   }
