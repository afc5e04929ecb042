/*
 * Attaches click, long-click and touch listeners to one page-cell button at row and col, and turns
 * them into actions on sTracksRoot. Each click is counted and a runnable is posted 350 ms later;
 * the second counted click runs action 10 unless root is locked. An unlocked long press marks the
 * cell and builds a sectioned list of field codes, which it shows in a dialog. ItemSelectListener
 * then writes the chosen code into root.pageFields, and DialogCancelListener handles a cancel.
 */
package com.cyratia.stracks;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import dialogs.AlertDialogFragment;

public class CellClickHandler implements View.OnLongClickListener,
   View.OnClickListener, View.OnTouchListener
{ 
   sTracksRoot root;

   int row, col;
   View view;
   Handler handler = new Handler();

   /**
    * Clicks counted by onClick, which acts only when the count is exactly 2.
    */
   int clickCount = 0;
   boolean longPressed = false;


   public CellClickHandler(sTracksRoot x, int r, int c, View button)
   {
   root = x;
   row = r; col = c;
   view = button;

   view.setOnLongClickListener(this);
   view.setOnClickListener(this);
   view.setOnTouchListener(this);
   }
   
   
   /**
    * Returning false leaves the event to the click and long-click listeners.
    */
   public boolean onTouch(View view, MotionEvent event) {
      return false;
      }

   
   public void onClick(View v) {
      // count clicks, the posted runnable runs after 350 ms
      clickCount++;

      handler.postDelayed(new TaskRunnable(this), 350L);
      // Only a count of exactly two triggers the action, so a third click before the count changes
      // does nothing.
      if (clickCount == 2) { 
         // double click
         if (!root.locked) root.onButtonAction(10);
      }
   }

   
   public boolean onLongClick(View view) {
      root.vibrate(50);
      
      // When locked, the press still vibrates and is consumed, so no click follows it.
      if (root.locked) return true;
   
      if (!root.locked) {
         longPressed = true;
         Drawable icon = root.getDrawableCompat(R.drawable.clock_edit);  
         this.view.setBackground(icon);
      
      String[] captions = new String[] { "void", root.timeTitle, root.distanceTitle,
                                          root.speedTitle, root.altitudeTitle,
                                          root.heartRateTitle, root.powerTitle,
                                          root.cadenceTitle, root.courseTitle,
                                          root.generalTitle, "Developer"};
  
      // negative codes are section headers (index into captions),
      // the others index the item names
      int[] codes = new int[] {
         -1,  2, 36,  3,  4,  5,
         -2,  1, 37, 27,
         -3,  6,  7,  8, 39,
         -4,  9, 10, 11, 38, 12, 14, 13, 28,
         -5, 22, 44, 25, 23, 24, 40, 46, 47, 48, 49, 50, 51, 52, 53,
         -6, 30, 31, 32, 41, 29,
         -7, 33, 34, 35, 42,
         -8, 54, 55, 56, 57, 58, 59, 60,
         -9, 21, 20, 26, 18, 19, 45, 15, 16, 17, 43,  0 };
   
      // 70 is exactly the length of codes; developer mode adds header -10 at index 70 and codes 61
      // to 74 at indexes 71 to 84, giving 85.
      int LENGTH = sTracksRoot.developerMode ? 85 : 70;
   
      int[] items = new int[LENGTH];
      for (int i = 0; i < codes.length; i++) {
         items[i] = codes[i];
         }

      // developer section with the codes 61 to 74
      if (sTracksRoot.developerMode) {
         items[70] = -10;
         for (int k = 71, code = 61; code < 75; k++, code++) {
            items[k] = code;
            }
         }
   
      // The title shows the cell 1-based, e.g. row 0, col 2 gives "... 1.3".
      String title = String.format("%s  %d.%d", root.dataFieldTitle, row+1, col+1);
      AlertDialogFragment dialog = new AlertDialogFragment(root, title);
      dialog.setRestoreBackground(false);

      ListView list = new ListView(dialog.getContext());
         ItemListAdapter adapter = 
         new ItemListAdapter(this, root);
   
      for (int i = 0; i < items.length; i++) {
         int item = items[i];
         // Header -3 maps to captions[3], and its dot prefix makes the adapter draw it as a
         // header; captions[0] is never reached, since header codes start at -1.
         if (item < 0) {
            // section header
            String msg = captions[-item];
            adapter.items.add("." + msg);
            adapter.notifyDataSetChanged();
            }
            else {
            String msg = root.labels[item];
            adapter.items.add(msg);
            adapter.notifyDataSetChanged();
            }
         }
      
      list.setAdapter(adapter);
      // The listener gets the same items array, so a list position indexes its code directly.
      list.setOnItemClickListener(new ItemSelectListener(this, items, dialog));
      dialog.setContentView(list);

      dialog.setOnCancelListener(
         new DialogCancelListener(this, dialog));

      dialog.displayInline();
      }
   
      // the long click is consumed
      return true;
      }
   }
