package app.backpress;

import lifecycle.LifecycleEvent;
import lifecycle.LifecycleListener;
import lifecycle.LifecycleProvider;
import lifecycle.LifecycleTracker;

class LifecycleOnBackPressedCancellable implements LifecycleListener,Cancellable
{
   private final LifecycleTracker lifecycle;
   private final OnBackPressedCallback onBackPressedCallback;
   final OnBackPressedDispatcher dispatcher;
   private Cancellable cancellable;
   
   LifecycleOnBackPressedCancellable(OnBackPressedDispatcher onBackPressedDispatcher, LifecycleTracker lifecycle,
         OnBackPressedCallback onBackPressedCallback)
   {
      this.dispatcher = onBackPressedDispatcher;
      this.lifecycle = lifecycle;
      this.onBackPressedCallback = onBackPressedCallback;
      lifecycle.addListener(this);
   }

   @Override
   public void cancel()
   {
      lifecycle.removeListener(this);
      onBackPressedCallback.removeCancellable(this);
      if (cancellable != null)
      {
         cancellable.cancel();
         cancellable = null;
      }
   }

   @Override
   public void onStateChanged(LifecycleProvider source, LifecycleEvent event)
   {
      if (event == LifecycleEvent.ON_START)
      {
         dispatcher.callbacks.add(onBackPressedCallback);
         OnBackPressedCancellable onBackPressedCancellable = new OnBackPressedCancellable(
               dispatcher,onBackPressedCallback);
         onBackPressedCallback.addCancellable(onBackPressedCancellable);
         cancellable = onBackPressedCancellable;
      } 
      else if (event == LifecycleEvent.ON_STOP)
      {
         if (cancellable != null)
            cancellable.cancel();
      }  
      else if (event == LifecycleEvent.ON_DESTROY) 
         cancel();
   }
}
