/*
 * Handles the dismissing buttons of update dialogs: action 0 does nothing beyond the click, and
 * any other value records why the dialog closed and dismisses it.
 */
package app.update;

import android.content.DialogInterface;

class UpdateDismissClickListener implements DialogInterface.OnClickListener
{
	final UpdateController controller;
	public final int action;

	public UpdateDismissClickListener(UpdateController controller_controller, int action)
	{
		this.action = action;
		switch(this.action)
			{
			case 1:
				this.controller = controller_controller;
				return;
			default:
				this.controller = controller_controller;
				return;
			}
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch(this.action)
			{
			case 0:
				return;
			default:
				UpdateController controller = this.controller;
				
				// A cancel during a download stops the install step; otherwise it suppresses
				// future update dialogs.
				if (controller.downloading)
					controller.downloadCancelled = true;
				else
					controller.dialogDismissed = true;
				controller.dialog.dismiss();
				return;
			}
	}
}
