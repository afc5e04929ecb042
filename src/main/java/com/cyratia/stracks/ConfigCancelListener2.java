/*
 * Cancel listener that does nothing: its constructor keeps no state and onCancel changes nothing.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ConfigCancelListener2 implements DialogInterface.OnCancelListener {
	ConfigCancelListener2(sTracksConfig sTracksConfig) {
	}

	public void onCancel(DialogInterface dialog) {
	}
}
