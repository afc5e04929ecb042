/*
 * Base for a back-press handler: the dispatcher calls handleOnBackPressed only while isEnabled is
 * true, and cancelAll undoes every registration the callback holds.
 */
package app.backpress;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class OnBackPressedCallback 
{
   private boolean enabled;
   private CopyOnWriteArrayList<Cancellable> cancellables;
   
   public OnBackPressedCallback(boolean enabled)
   {
      cancellables = new CopyOnWriteArrayList<Cancellable>();
      this.enabled = enabled;
   }
   
   void addCancellable(Cancellable cancellable)
   {
      cancellables.add(cancellable);
   }
   
   public final boolean isEnabled() {return enabled;}
   public abstract void handleOnBackPressed();
   
   public final void cancelAll() 
   {
      // Iterates a snapshot of the copy-on-write list, so each cancel that removes itself does not
      // disturb the loop.
      for (Cancellable cancellable:cancellables)
         cancellable.cancel();
   }
   
   void removeCancellable(Cancellable cancellable)
   {
      cancellables.remove(cancellable);
   }
   
   public final void setEnabled(boolean enabled) {this.enabled = enabled;}
}
