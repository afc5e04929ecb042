/*
 * Handles a pick in the field dialog; the list position indexes the same code array that built the
 * list, so headers, which have negative codes, are ignored.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.AdapterView;

import dialogs.AlertDialogFragment;

class ItemSelectListener implements AdapterView.OnItemClickListener
{
   final CellClickHandler owner;
   final int[] itemCodes;
   final AlertDialogFragment dialog;

   ItemSelectListener(CellClickHandler h, int[] a, AlertDialogFragment d)
   {
   owner = h;
   itemCodes = a; 
   dialog = d;
   }


   public void onItemClick(AdapterView<?> parent, View view, int position,
      long rowid)
   {
   int code = itemCodes[position];
   if (code < 0) return; // section headers cannot be selected

   // selection: change the field and close the dialog
   sTracksRoot r = owner.root;
   // The layout is saved and the page refreshed before the dialog closes; code 43 also opens the
   // extra URL dialog, and every real selection then starts a ConnectionTask.
   r.pageFields[owner.row][owner.col] = code;
   r.saveLayout();
   owner.root.updatePageView();
   dialog.dismiss();

   if (code == 43) r.showExtraUrlDialog();

   new ConnectionTask(this).execute();
   }
}
