/*
 * Clicks once on touch-down, again after initialDelay and then every repeatInterval until the
 * finger lifts or the gesture is cancelled. The touch listener starts and stops a self-reposting
 * runnable, and the repeating flag lets performClick reach the click listener only while a press
 * is active.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Button that repeats it action when held.
 *
 */
public class AutoRepeatButton extends Button
{
	private long initialDelay = 500;
	private long repeatInterval = 120;
	private boolean repeating = true;

	private Runnable repeatRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			performClick();
			postDelayed(repeatRunnable, repeatInterval);
		}
	};
	
	public AutoRepeatButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setupTouchListener();
	}

	public AutoRepeatButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupTouchListener();
	}

	public AutoRepeatButton(Context context)
	{
		super(context);
		setupTouchListener();
	}

	private void setupTouchListener()
	{
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{
					// Removes any pending chain so a fresh press restarts the timing from the
					// beginning.
					removeCallbacks(repeatRunnable);
					repeating = true;
					performClick();
					postDelayed(repeatRunnable, initialDelay);
				}
				else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					removeCallbacks(repeatRunnable);
					repeating = false;
				}
				// Button still handles the touch itself; its own click on release arrives after
				// repeating is cleared, so performClick drops it.
				return false;
			}
		});
	}

	@Override
	public boolean performClick()
	{
		// Clicks are suppressed while not repeating
		return !repeating || super.performClick();
	}
}
