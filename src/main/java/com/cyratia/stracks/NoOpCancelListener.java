/*
 * Cancel listener with an empty body; cancelling the dialog changes nothing in the configuration.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
    NoOpCancelListener(sTracksConfig config) {
    }
    @Override
    public void onCancel(DialogInterface dialog) {}
}
