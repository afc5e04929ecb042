/*
 * When the field dialog is cancelled, starts a ConnectionTask and then dismisses the dialog.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import dialogs.AlertDialogFragment;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
   final CellClickHandler owner;
   final AlertDialogFragment dialog;

   DialogCancelListener(CellClickHandler h, AlertDialogFragment d)
   {
   owner = h;
   dialog = d;
   }


   public void onCancel(DialogInterface dialogInterface) {
      new ConnectionTask(this).execute();
      dialog.dismiss();   
      }
   }
