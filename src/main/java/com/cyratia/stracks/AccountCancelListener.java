package com.cyratia.stracks;

import android.content.DialogInterface;

/**
 * Cancelling this dialog does nothing.
 */
class AccountCancelListener implements DialogInterface.OnCancelListener {
	AccountCancelListener(sTracksAccount mainActivity) {
	}

	public void onCancel(DialogInterface dialog2) {
	}
}
