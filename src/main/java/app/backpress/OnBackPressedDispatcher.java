/*
 * Routes a back press to the newest enabled callback in its deque, and runs a fallback when none
 * is enabled. Callbacks join and leave the deque through the lifecycle-bound registrations that
 * addCallback builds.
 */
package app.backpress;

import android.annotation.SuppressLint;

import java.util.ArrayDeque;
import java.util.Iterator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class OnBackPressedDispatcher
{
    private final Runnable fallbackRunnable;
    final ArrayDeque<OnBackPressedCallback> callbacks = new ArrayDeque<>();

    public OnBackPressedDispatcher(Runnable fallbackRunnable)
    {
        this.fallbackRunnable = fallbackRunnable;
    }

    @SuppressLint({"LambdaLast"})
    public void addCallback(LifecycleOwner owner, OnBackPressedCallback onBackPressedCallback)
    {
        Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed owner never starts again, so nothing is registered.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED)
            return;
        onBackPressedCallback.addCancellable(new LifecycleOnBackPressedCancellable(this, lifecycle, onBackPressedCallback));
    }

    public void onBackPressed()
    {
        // the most recently added enabled callback handles the event
        Iterator<OnBackPressedCallback> it = callbacks.descendingIterator();
        while (it.hasNext())
        {
            OnBackPressedCallback next = it.next();
            // Disabled callbacks are skipped but stay registered; only the first enabled one runs.
            if (next.isEnabled())
            {
                next.handleOnBackPressed();
                return;
            }
        }
        // Reached when the deque is empty or every callback is disabled; a null fallback makes the
        // press a no-op.
        if (fallbackRunnable != null)
            fallbackRunnable.run();
    }
}
