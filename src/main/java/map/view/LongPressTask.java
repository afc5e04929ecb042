package map.view;

import java.util.TimerTask;

/// <summary>
/// Timer task: kind 0 fires the long press, any other kind confirms a single tap.
/// </summary>
class LongPressTask extends TimerTask {
	public final int kind;
	final TouchGestureHandler owner;

	public LongPressTask(TouchGestureHandler owner, int kind) {
		this.kind = kind;
		// Both branches store the same owner; kind only changes what run() does.
		switch(kind) {
		case 0:
			this.owner = owner; break;
		default:
			this.owner = owner; break;
		}
	}

	@Override
	public void run() {
		switch(kind) {
		case 0: // Long-press timer fired
			// Fires only if the up mode is still 0 and the down mode is unchanged since the press.
			if (owner.getUpMode()==0 && owner.getDownMode() == owner.downMode)
			{
				// Runs on the Timer thread, not the UI thread, as does onSingleTap below.
				owner.onLongPress((int)owner.downX, (int)owner.downY);
			}
			break;
		default: // Single-tap confirmed (no second tap)
			owner.onSingleTap((int)owner.downX, (int)owner.downY);
		}
	}

}
