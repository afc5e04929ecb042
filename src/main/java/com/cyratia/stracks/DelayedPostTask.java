package com.cyratia.stracks;

import threading.BackgroundTask;

// waits 100 ms and then posts a runnable to the ui thread
class DelayedPostTask extends BackgroundTask
{
   final sTracksLayout.MapTouchListener handler;
   final int startX;
   final int startY;


   DelayedPostTask(sTracksLayout.MapTouchListener h, int x, int y)
   {
   handler = h;
   startX  = x;
   startY  = y;
   }


   @Override
   public void doInBackground() {
      // An interrupt ends the wait early, and the runnable is posted anyway.
      try { Thread.sleep( 100); }
         catch (InterruptedException ex) { }

      handler.outer.handler.post(new TaskRunnable(this));
      }
   }
