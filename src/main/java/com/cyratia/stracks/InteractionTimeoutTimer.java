package com.cyratia.stracks;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown that shows the seconds left in a text view on each tick. When it expires, it may stop
 * recording, then finishes the dialog activity with RESULT_OK.
 */
class InteractionTimeoutTimer extends CountDownTimer
{
	final TextView countdownView;
	final sTracksDialog dialog;
	
	InteractionTimeoutTimer( sTracksDialog dialog, long duration, long interval, TextView countdownView )
	{
		super( duration, interval );
		this.dialog = dialog;
		this.countdownView = countdownView;
	}
	
	/**
	 * Recording is stopped only when auto close is enabled and not locked; the activity finishes
	 * in every case.
	 */
	public void onFinish()
	{
		dialog.log("FINISH (Interaction Timeout)");
		if ( dialog.autoCloseEnabled && !dialog.autoCloseLocked )
			dialog.stopRecordingDialog();
		dialog.setResult(Activity.RESULT_OK);
		dialog.finish();
	}
	
	public void onTick( long millisUntilFinished )
	{
		// Integer division floors the seconds, so 4999 ms shows 4. closeAppText is appended
		// whenever auto close is locked or enabled.
		String c_message = "Die App schließt in "+millisUntilFinished/1000+" sec.\n";
		if ( dialog.autoCloseLocked )
			c_message += "\n" + dialog.closeAppText;
		else if ( dialog.autoCloseEnabled )
			c_message += "\n" + dialog.closeAppText;
		countdownView.setText(c_message);
	}
}
