/*
 * Cancel listener whose onCancel does nothing, so cancelling only closes the dialog.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnCancelListener {
	PasswordCancelListener(sTracksAccount mainActivity) {
	}

	public void onCancel(DialogInterface dialog2) {
	}
}
