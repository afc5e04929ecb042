/*
 * Lifecycle owner that also exposes the dispatcher its back presses go through.
 */
package app.backpress;

import androidx.lifecycle.LifecycleOwner;

public interface OnBackPressedOwner extends LifecycleOwner
{
   public OnBackPressedDispatcher getOnBackPressedDispatcher();
}
