package map.view;

import android.content.DialogInterface;

import dialogs.ProgressDialogBuilder;

class CancelListener implements DialogInterface.OnCancelListener {
	final MapView owner;
	final ProgressDialogBuilder view;

	CancelListener(MapView owner, ProgressDialogBuilder view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling resets the radar frame to 0 before dismissing.
		this.owner.radarFrameIndex = 0;
		this.owner.updateStatus();
		this.view.dismiss();
	}
}
