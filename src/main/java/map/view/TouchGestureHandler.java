package map.view;

import android.view.MotionEvent;
import android.view.View;

/// <summary>
/// Base handler for touch gestures: single tap, double tap, long press and
/// two-finger rotation.
/// </summary>
public abstract class TouchGestureHandler implements View.OnTouchListener {
	java.util.Timer longPressTimer;  // Fires long-press after hold time
	java.util.Timer tapTimer;       // Waits for possible double-tap
	int pointerId = -1;            // Primary pointer ID
	int secondPointerId = -1;       // Secondary pointer (rotation)
	float downX;                   // X of primary pointer at press
	float downY;                   // Y of primary pointer at press
	int downMode = 0;              // getDownMode() value at press time
	long lastTapTime = 0;           // For double-tap detection
	float lastTapX = 0f;
	float lastTapY = 0f;
	// Multi-touch rotation state
	boolean rotating = false;

	// Long press fires only while this still returns the value seen at press time
	public int getDownMode() { return 0; }
	// Long press fires only while this returns 0
	public int getUpMode() { return 0; }
	// Override to visually indicate pressed state
	public void setPressed(boolean p) { }

	/// <summary>Single tap confirmed (no double-tap follows).</summary>
	public abstract void onSingleTap(int x, int y);

	/// <summary>Second press within 300ms and 50px of the previous one.</summary>
	public abstract void onDoubleTap(int x, int y);

	/// <summary>Long-press timer fired (button still held, no movement).</summary>
	public void onLongPress(int x, int y) { }

	/// <summary>Called once when 2-finger rotation begins.</summary>
	public abstract void onRotateStart(double angle, double gestureDistance);

	/// <summary>Called continuously during 2-finger rotation.</summary>
	public abstract void onRotate(double angleRadians, double gestureDistance);

	/// <summary>Called when the rotation gesture ends; the result is returned from onTouch.</summary>
	public abstract boolean onRotateEnd(int pointerCount);

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		boolean retval = false;
		
		int action = e.getActionMasked();
		int pointerCount = e.getPointerCount();
		int pointerIndex = e.getActionIndex();
		long evTime = e.getEventTime();

		// Cancel long-press timer on release, cancel or when more pointers are down
		if (this.longPressTimer != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || pointerCount > 1)) 
		{
			this.longPressTimer.cancel();
			this.longPressTimer = null;
		}

		switch (action) 
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			// Cancel pending tap timer
			if (this.tapTimer != null) this.tapTimer.cancel();
			this.tapTimer = null;
			
			// Cancel pending long-press timer
			if (this.longPressTimer != null) this.longPressTimer.cancel();
			this.longPressTimer = null;

			// Start rotation gesture
			this.secondPointerId = e.getPointerId(pointerIndex);

			// findPointerIndex returns -1 when an ID is absent, for example the initial -1 before
			// any press.
			int idx0 = e.findPointerIndex(this.pointerId);
			int idx1 = e.findPointerIndex(this.secondPointerId);
			if (idx0 != -1 && idx1 != -1) 
			{
				float x0 = e.getX(idx0);
				float y0 = e.getY(idx0);
				float x1 = e.getX(idx1);
				float y1 = e.getY(idx1);

				double dy = y1 - y0;
				double dx = x1 - x0;
				double angleRadians = Math.atan2(dy, dx);
				double gestureDistance = Math.hypot(dx, dy);
				// Fingers at the same point give no usable angle, so rotation does not start.
				if (gestureDistance > 0.000001) 
				{
					this.rotating = true;
					this.onRotateStart(angleRadians, gestureDistance);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Cancel long-press if pointer moved
			if (pointerCount==1 && (this.longPressTimer != null || this.tapTimer != null)) 
			{
				// Uses the action index, which for ACTION_MOVE is 0, the first pointer.
				float dx = e.getX(pointerIndex);
				float dy = e.getY(pointerIndex);
				double dd = Math.hypot(dx - this.downX, dy - this.downY);
				// Moving more than 25px from the press point cancels both the long press and the
				// pending tap.
				if (dd > 25.0)
				{
					if (this.longPressTimer != null) this.longPressTimer.cancel();
					this.longPressTimer = null;
					if (this.tapTimer != null) this.tapTimer.cancel();
					this.tapTimer = null;
				}
			}

			if (this.rotating)
			{
				if (pointerCount >= 2)
				{
					// Handle two-finger rotation
					int idx0m = e.findPointerIndex(this.pointerId);
					int idx1m = e.findPointerIndex(this.secondPointerId);
					if (idx0m != -1 && idx1m != -1)
					{
						float x0 = e.getX(idx0m);
						float y0 = e.getY(idx0m);
						float x1 = e.getX(idx1m);
						float y1 = e.getY(idx1m);
						double dy = y1 - y0;
						double dx = x1 - x0;
						double angleRadians = Math.atan2(dy, dx);
						double gestureDistance = Math.hypot(dy, dx);
						if (gestureDistance > 0.000001)
						{
							this.onRotate(angleRadians, gestureDistance);
						}
					}
				}
				// A rotating gesture consumes the move even when a pointer is missing or the
				// distance is zero.
				retval = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			this.setPressed(false); // Visual release

			// Check for a quick tap
			if (pointerCount==1)
			{
				float dx = e.getX(pointerIndex);
				float dy = e.getY(pointerIndex);

				double dd = Math.hypot(dx - this.downX, dy - this.downY);
				// A tap counts only within 12px of the press and 250ms of the recorded press time;
				// lastTapTime is 0 after a double tap, so that release schedules nothing.
				if (dd < 12.0 && evTime - this.lastTapTime < 250) 
				{
					// Quick tap — confirm as single tap unless a second press follows
					this.tapTimer = new java.util.Timer();
					LongPressTask lpt = new LongPressTask(this, 1);
					// If no new press cancels it within 150ms, LongPressTask kind 1 reports a
					// single tap.
					this.tapTimer.schedule(lpt, 150); // Wait for a possible second press
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			this.setPressed(false); // Visual release
			if (this.tapTimer != null) this.tapTimer.cancel();
			this.tapTimer = null;
			break;
		case MotionEvent.ACTION_DOWN: 
			this.setPressed(true); // Visual press feedback
			this.pointerId = e.getPointerId(pointerIndex);
			this.downX = e.getX(pointerIndex);
			this.downY = e.getY(pointerIndex);
			// Recorded so LongPressTask can tell if the mode changed during the hold.
			this.downMode = this.getDownMode();
			// Schedule long-press timer
			this.longPressTimer = new java.util.Timer();
			LongPressTask lpt = new LongPressTask(this, 0);
			// 750ms hold with no release, extra finger or 25px move triggers onLongPress.
			this.longPressTimer.schedule(lpt, 750);

			// Check for double-tap (two presses within 300ms, small displacement)
			double ddt = Math.hypot(this.downX - this.lastTapX, this.downY - this.lastTapY);
			// A press within 300ms of the recorded one is a double tap candidate; lastTapTime is
			// reset so a third press starts over.
			if (evTime - this.lastTapTime < 300) 
			{
				if (this.tapTimer != null)
				{
					// Cancel pending single-tap — this is a double
					this.tapTimer.cancel();
					this.tapTimer = null;
				}
				this.lastTapTime = 0;
				// Reports the first tap's position, and only if the presses were within 50px.
				if (ddt < 50) this.onDoubleTap((int)this.lastTapX, (int)this.lastTapY);
			} 
			else 
			{
				// Outside the window this press becomes the reference for the next double-tap
				// check.
				this.lastTapTime = evTime;
				this.lastTapX = this.downX;
				this.lastTapY = this.downY;
			}

			break;
			
		}

		// Rotation ends only on the final ACTION_UP or a cancel; lifting one of two fingers keeps it active.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			if( this.rotating )
			{
				// End rotation gesture
				retval = this.onRotateEnd(pointerCount);
				this.rotating = false;
			}
		}

		return retval;
	}
	
}
