/*
 * Map view tied to the main layout: status, attribution and touch-point updates are posted to the
 * layout's handler for the UI thread, touches go to the layout's touch listener, and info panels
 * and toasts use the layout.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.view.MotionEvent;

import dialogs.ProgressDialogBuilder;
import map.view.MapView;
import map.view.TouchGestureHandler;

import java.io.File;

class LayoutEventHandler extends MapView
{
   final sTracksLayout layout;
   TouchGestureHandler touchListener;

   LayoutEventHandler(sTracksLayout l, Context c, String a, File d)
   {
   super(c, a, d);
   layout = l;
   touchListener = layout.new MapTouchListener();
   }


   @Override
   public ProgressDialogBuilder createInfoPanel() {
      return new ProgressDialogBuilder(layout);   
      }


   @Override
   public void showStatus(String msg, int c) {
      // Same updater as for attribution, but with a final argument of 0 instead of 1.
      layout.handler.post(new StatusTextUpdater(this, msg, c, 0));
      }


   @Override
   public void showAttribution(String copyright, int c) {
      layout.handler.post(new StatusTextUpdater(this, copyright, c, 1));
      }


   @Override
   public boolean shouldContinueDownload(int x, int y) {
      // True only while a popup dialog exists and is showing; then the point is passed to the UI
      // thread through TouchPointRunnable.
      if (layout.popupDialog != null) {
         if (layout.popupDialog.isDialogShowing()) {
            layout.handler.post(new TouchPointRunnable(this, x, y));
            return true;
            }
         }

      return false;
      }


   @Override
   public void showToast(String s) {
      layout.showInfo(s);
      }


   @Override
   public void onPanStart() {
      }


   @Override
   public void onPanEnd() {
      }


   @Override
   public boolean consumeTouch(MotionEvent event) {
      // The touch listener gets a null view; its result decides whether the event is consumed.
      return touchListener.onTouch(null, event);
      }


   // MapView's constructor logs before layout is set.
   @Override
   public void logDebug(String s) {
      // Messages from the superclass constructor are dropped instead of raising a
      // NullPointerException.
      if (layout != null) layout.log(s);
      }


   }
