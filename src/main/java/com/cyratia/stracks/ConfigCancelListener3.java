/*
 * Cancel listener with an empty body, so cancelling the dialog leaves the configuration exactly as
 * it was.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

// sTracksConfig
class ConfigCancelListener3 implements DialogInterface.OnCancelListener { // null listener

    ConfigCancelListener3(sTracksConfig config) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
