/*
 * Starts the download for the dialog's version when Update is pressed, remembering whether release
 * notes were ticked.
 */
package app.update;

import android.content.DialogInterface;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener
{
	final UpdateController controller;
	final float version;

	UpdateConfirmClickListener(UpdateController controller_controller, float version)
	{
		this.controller = controller_controller;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UpdateController controller_controller = this.controller;
		
		// Ignores presses while a download runs, since startDownload sets downloading first.
		if (controller_controller.downloading)
			return;
		controller_controller.releaseNotesChecked = controller_controller.releaseNotesBox.isChecked();
		controller_controller.startDownload(controller_controller.releaseNotesChecked, this.version);
	}
}
