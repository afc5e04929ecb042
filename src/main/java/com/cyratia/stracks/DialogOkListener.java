/*
 * When a dialog button is clicked, dismisses the popup of the owning MapZoomTask's dialog and then
 * the clicked dialog itself.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{
   final sTracksDialog.MapZoomTask owner;

   DialogOkListener(sTracksDialog.MapZoomTask z)
   {
   owner = z;   
   }


   public void onClick(DialogInterface intf, int button) {
      owner.dialog.dismissPopup();
      intf.dismiss();
      }
   }
