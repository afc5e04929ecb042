/*
 * Opens the system battery saver settings screen when any dialog button is pressed, starting it
 * through the owning sTracksDialog, since the listener itself has no context.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.content.Intent;

class BatterySettingsListener implements DialogInterface.OnClickListener {
    final sTracksDialog dialog;
    BatterySettingsListener(sTracksDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface builder, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS);
        dialog.startActivity(intent);
    }
}
