package app.backpress;

import lifecycle.LifecycleProvider;

public interface OnBackPressedOwner extends LifecycleProvider
{
   public OnBackPressedDispatcher getOnBackPressedDispatcher();
}
