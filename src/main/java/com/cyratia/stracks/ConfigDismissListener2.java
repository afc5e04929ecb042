/*
 * Cancel listener whose constructor ignores its argument and whose onCancel takes no action.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ConfigDismissListener2 implements DialogInterface.OnCancelListener {
	ConfigDismissListener2(sTracksConfig sTracksConfig) {
	}

	public void onCancel(DialogInterface dialog) {
	}
}
