/*
 * Runs once when its timer fires: it posts a TaskRunnable to the owner's outer handler, dismisses
 * the dialog and cancels the timer so that no further tasks on it run.
 */
package com.cyratia.stracks;

import java.util.Timer;
import java.util.TimerTask;

import dialogs.AlertDialogFragment;

class DelayedDismissTask2 extends TimerTask
{
    final sTracksInit.InitHandler owner;
    final AlertDialogFragment dialog;
    final Timer timer;

    DelayedDismissTask2(sTracksInit.InitHandler owner, AlertDialogFragment dialog, Timer timer)
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        // Posting to the handler runs TaskRunnable on the handler's thread rather than on the
        // timer thread that calls run.
        owner.outer.handler.post(new TaskRunnable(this));
        dialog.dismiss();
        timer.cancel();
    }
}
