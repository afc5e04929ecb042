/*
 * Runnable posted for a ConnectionTask whose target is a map-zoom task of the dialog; run shows or
 * closes that dialog's popup.
 */
package com.cyratia.stracks;

// mode 0 shows the popup dialog, any other mode closes it
class DownloadStateRunnable implements Runnable
{
   public final int mode;

   final ConnectionTask target;


   public DownloadStateRunnable(ConnectionTask t, int w)
   {
   mode = w;
   // Both branches store the same task, so the mode only matters in run.
   switch (mode) {
      default:
         target = t; 
         break;

      case 1:
         target = t;
         break;
      }
   }


   public void run() {
      switch (mode) {
         // The casts require the connection task's target to be a sTracksDialog.MapZoomTask.
         case 0:
            ((sTracksDialog.MapZoomTask)target.target).dialog.popupDialog.displayDialog();
            return;

         default:
            ((sTracksDialog.MapZoomTask)target.target).dialog.popupDialog.dismiss();
            return;
         }
      }
   }
