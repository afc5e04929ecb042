/*
 * Removes one callback from a dispatcher's deque and drops itself from that callback's
 * cancellables, undoing a single registration made on lifecycle start.
 */
package app.backpress;

class OnBackPressedCancellable implements Cancellable
{
   private final OnBackPressedCallback callback;
   final OnBackPressedDispatcher dispatcher;
   
   OnBackPressedCancellable(OnBackPressedDispatcher onBackPressedDispatcher,
         OnBackPressedCallback onBackPressedCallback)
   {
      this.dispatcher = onBackPressedDispatcher;
      this.callback = onBackPressedCallback;
   }

   @Override
   public void cancel()
   {
      dispatcher.callbacks.remove(callback);
      callback.removeCancellable(this);
   }
}
