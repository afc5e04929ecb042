/*
 * Ties an OnBackPressedCallback's place in the dispatcher to a lifecycle. Each start adds the
 * callback to the dispatcher's deque through a fresh OnBackPressedCancellable, each stop cancels
 * that registration, and destroy tears everything down. This object and the inner registration are
 * both listed in the callback's cancellables, so OnBackPressedCallback.cancelAll reaches them.
 */
package app.backpress;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class LifecycleOnBackPressedCancellable implements LifecycleEventObserver,Cancellable
{
   private final Lifecycle lifecycle;
   private final OnBackPressedCallback onBackPressedCallback;
   final OnBackPressedDispatcher dispatcher;
   /**
    * Registration made at the latest start; null before the first start and after cancel.
    */
   private Cancellable cancellable;
   
   LifecycleOnBackPressedCancellable(OnBackPressedDispatcher onBackPressedDispatcher, Lifecycle lifecycle,
         OnBackPressedCallback onBackPressedCallback)
   {
      this.dispatcher = onBackPressedDispatcher;
      this.lifecycle = lifecycle;
      this.onBackPressedCallback = onBackPressedCallback;
      // Subscribing here is what lets start, stop and destroy events drive the callback's
      // membership in the dispatcher.
      lifecycle.addObserver(this);
   }

   @Override
   public void cancel()
   {
      lifecycle.removeObserver(this);
      onBackPressedCallback.removeCancellable(this);
      if (cancellable != null)
      {
         cancellable.cancel();
         cancellable = null;
      }
   }

   @Override
   public void onStateChanged(LifecycleOwner source, Lifecycle.Event event)
   {
      if (event == Lifecycle.Event.ON_START)
      {
         // Appended at the tail, so a callback started later is tried before older ones by
         // onBackPressed.
         dispatcher.callbacks.add(onBackPressedCallback);
         OnBackPressedCancellable onBackPressedCancellable = new OnBackPressedCancellable(
               dispatcher,onBackPressedCallback);
         onBackPressedCallback.addCancellable(onBackPressedCancellable);
         cancellable = onBackPressedCancellable;
      } 
      else if (event == Lifecycle.Event.ON_STOP)
      {
         if (cancellable != null)
            cancellable.cancel();
      }  
      else if (event == Lifecycle.Event.ON_DESTROY) 
         cancel();
   }
}
