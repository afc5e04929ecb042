/*
 * A Runnable that writes text and color into one of two areas of the layout reached through
 * LayoutEventHandler. Mode 0 writes zoomText: text starting with "Radar" gets a light gray
 * background and a radar icon chosen by the radar's connection state, while any other text clears
 * both. Every other mode writes attributionText, and for text starting with "LOGO" it shows
 * attributionLink in place of the text view. Both constructor branches store the same fields, so
 * the mode affects only run.
 */
package com.cyratia.stracks;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

// mode 1 updates the attribution text, any other mode the status text
class StatusTextUpdater implements Runnable
{
   public final int mode;

   final LayoutEventHandler handler;
   final String text;
   final int color;
   

   /**
    * The mode is taken from w, and every mode stores the same fields. LayoutEventHandler passes 0 for
    * status and 1 for attribution.
    */
   public StatusTextUpdater(LayoutEventHandler h, String t, int c, int w)
   {
   mode = w;
   switch (mode) {
      default:
         handler = h; 
         text = t; color = c;
         break;

      case 1:
         handler = h; 
         text = t; color = c;
         break;
      }
   }


   /**
    * It changes views directly, so it has to run on the UI thread.
    */
   public void run() {
      switch (mode) {
         case 0:
            if (text.startsWith("Radar")) {
               handler.layout.zoomText.setBackgroundColor(Color.LTGRAY);
               int id = handler.layout.radar.isConnected() ? R.drawable.radar1 : R.drawable.radar0;
               // The icon padding is ten times dpToPx(1.0f), e.g. 30 px if that returns 3.
               int scale = handler.layout.dpToPx(1.0f);
               Drawable icon = handler.layout.getDrawableCompat(id);
               handler.layout.zoomText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
               handler.layout.zoomText.setCompoundDrawablePadding(10*scale);
               }
            else {
               handler.layout.zoomText.setBackgroundColor(0);
               handler.layout.zoomText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
               }
            handler.layout.zoomText.setTextColor(color);
            handler.layout.zoomText.setText(text);
            break;

         default:
            if (text.startsWith("LOGO")) {
               // With "LOGO" the text view is hidden, but its color and text are still set below.
               handler.layout.attributionLink.setVisibility(View.VISIBLE);
               handler.layout.attributionText.setVisibility(View.GONE);
               }
            else {
               handler.layout.attributionLink.setVisibility(View.GONE);
               handler.layout.attributionText.setVisibility(View.VISIBLE);
               }
            handler.layout.attributionText.setTextColor(color);
            handler.layout.attributionText.setText(text);
            break;
         }
      }

}
