/*
 * Negative-button handler for a settings dialog that only dismisses the AlertDialogFragment it was
 * built with; the config argument is not stored.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class SettingsCancelClickListener implements DialogInterface.OnClickListener
{
   final AlertDialogFragment dialog;

   SettingsCancelClickListener(sTracksConfig config, AlertDialogFragment d)
   {
   dialog = d;
   }


   public void onClick(DialogInterface intf, int action) {
      dialog.dismiss();   
      }
   }
