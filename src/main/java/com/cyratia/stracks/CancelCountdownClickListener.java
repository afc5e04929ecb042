/*
 * Dialog button handler that cancels the running countdown and stamps the current time as the
 * dialog's last interaction, so the timer's finish step never runs.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.os.CountDownTimer;

class CancelCountdownClickListener implements DialogInterface.OnClickListener
{
	final CountDownTimer timer;
	final sTracksDialog dialog;
	
	CancelCountdownClickListener( sTracksDialog dialog, CountDownTimer timer )
	{
		this.dialog = dialog;
		this.timer = timer;
	}
	
	@Override
	public void onClick( DialogInterface arg0, int arg1 )
	{
		timer.cancel();
		this.dialog.lastInteractionTime = System.currentTimeMillis();
	}
};
