/*
 * Gives buttons a pressed look. On ACTION_DOWN the background becomes the owner's fill drawable
 * with white text, and on ACTION_UP it is reset according to flag and the owner's settings. Mode 1
 * serves AlertDialogFragment and mode 0 StyledAlertBuilder, and target is cast to match.
 */
package dialogs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class ButtonTouchListener implements View.OnTouchListener
{
	final Object	target;
	/**
	 * True for flat buttons, which return to no background and grey text on release.
	 */
	final boolean	flag;
	public final int mode;

	public ButtonTouchListener( StyledAlertBuilder layout, boolean flag )
	{
		this.mode = 0;
		this.target = layout;
		this.flag = flag;
	}

	public ButtonTouchListener( AlertDialogFragment dialog, boolean flag )
	{
		this.mode = 1;
		this.target = dialog;
		this.flag = flag;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch (this.mode) {
			// Also reports every touch as user interaction to the host activity.
			case 1: {
			((AlertDialogFragment)this.target).activity.onUserInteraction();
			Button button = (Button) v;

			if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
				button.setBackground( ( ( AlertDialogFragment ) this.target ).pressedDrawable );
				button.setTextColor( 0xffffffff );
			}

			if ( event.getAction() == MotionEvent.ACTION_UP ) {
				if ( flag ) {
					button.setTextColor( 0xff606060 );
					button.setBackground( null );
				}
				else if ( !( (AlertDialogFragment) this.target ).restoreBackground ) {
					button.setTextColor( 0xff000000 );
					button.setBackground( ( (AlertDialogFragment) this.target ).outlineDrawable );
				}
			}

			// Returning false leaves the touch unconsumed, so the button's click listener still
			// runs.
			return false;
		}
		case 0: {
			Button button = (Button) v;

			if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
				button.setBackground( ( (StyledAlertBuilder) this.target ).fillBackground );
				button.setTextColor( 0xffffffff );
			}

			if ( event.getAction() == MotionEvent.ACTION_UP ) {
				if ( flag ) {
					button.setTextColor( 0xff606060 );
					button.setBackground( null );
				}
				else {
					button.setTextColor( 0xff000000 );
					button.setBackground( ( (StyledAlertBuilder) this.target ).buttonBackground );
				}
			}
			return false;
		}
	}
		return false;
	}
}
