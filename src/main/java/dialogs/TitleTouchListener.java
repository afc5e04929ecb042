/*
 * Lets touches on a dialog title count as user activity. For AlertDialogFragment (mode 1) it calls
 * the host activity's onUserInteraction; for StyledAlertBuilder (mode 0) it does nothing. It
 * returns false, so clicks still fire.
 */
package dialogs;

import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener
{
	final Object owner;
	public final int mode;

	public TitleTouchListener(AlertDialogFragment alertDialogFragment) {
		this.mode = 1;
		this.owner = alertDialogFragment;
	}

	public TitleTouchListener(StyledAlertBuilder builder) {
		this.mode = 0;
		this.owner = builder;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch (this.mode) {
			case 1: {
				((AlertDialogFragment)this.owner).activity.onUserInteraction();
				break;
			}
			case 0: {
				break;
			}
		}
		return false;
	}
}
