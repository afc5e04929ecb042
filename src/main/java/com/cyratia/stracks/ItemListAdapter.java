/*
 * Backs the field-selection list with a string list that callers fill directly through items.
 * Strings starting with a dot are drawn as bold white-on-gray section headers with the dot
 * removed, and all others as plain rows. Declaring two view types lets the list hand recycled
 * views back by type. The handler argument is not stored.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class ItemListAdapter extends BaseAdapter
{
   Context context;
   ArrayList<String> items;


   public ItemListAdapter(CellClickHandler h, Context c)
   {
   context = c;
   items = new ArrayList<String>();
   }


   public int getCount() {
      return items.size();
      }

   public Object getItem(int position) {
      return items.get(position);
      }


   // entries with a dot as prefix are section headers (type 1)

   public int getItemViewType(int position) {
      String s = items.get(position);
      if (s == null) return 0;
      if (s.startsWith(".")) return 1;
      return 0;
      }

   public int getViewTypeCount() {
      return 2;
      }


   public long getItemId(int position) {
      return position;
      }


   /**
    * A recycled view already has its size and padding, but colors and typeface are set again on
    * every call.
    */
   public View getView(int position, View view, ViewGroup parent) {
      TextView item = null;

      if (view != null) {
         item = (TextView)view;
         }
         else {
           item = new TextView(context);
           item.setTextSize(19);
           item.setPadding(12,12,12,12);
           }

      switch (getItemViewType(position)) {
         case 0: 
            item.setTextColor(0xFF333333);
            item.setBackgroundColor(0xFFFFFFFF);
            item.setTypeface(null, Typeface.NORMAL);
            break;

         case 1:  // menue items with dot as prefix
            item.setTextColor(Color.WHITE);
            item.setBackgroundColor(0xFF777777);
            item.setTypeface(null, Typeface.BOLD);
            break;
         }

      String caption = items.get(position);
      // A null entry is typed as a plain row and shown as "pos = N", e.g. "pos = 4".
      if (caption == null) caption = "pos = " + position;
      if (caption.startsWith("."))
         caption = caption.substring(1, caption.length()); 
   
      item.setText(caption);
      return item;
      }
   }
