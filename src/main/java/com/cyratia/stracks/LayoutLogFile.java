/*
 * An Srtm3Tile that sends its log output to the owning sTracksLayout; the other constructor
 * arguments go straight to the superclass.
 */
package com.cyratia.stracks;

import android.location.Location;

import java.io.File;

import srtm.Srtm3Tile;

class LayoutLogFile extends Srtm3Tile
{
   final sTracksLayout layout;

   LayoutLogFile(sTracksLayout l, File d, Location c, String s)
   {
   super(d, c, s);
   layout = l;
   }


   @Override
   protected void log(String s) {
      layout.log(s);
      }
   }
