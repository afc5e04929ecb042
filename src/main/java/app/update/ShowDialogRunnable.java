/*
 * Shows a prepared dialog when posted, so display happens on the handler's thread.
 */
package app.update;

import dialogs.AlertDialogFragment;

class ShowDialogRunnable implements Runnable
{
	final AlertDialogFragment dialog;

	ShowDialogRunnable(UpdateController controller, AlertDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		this.dialog.displayDialog();
	}
}
