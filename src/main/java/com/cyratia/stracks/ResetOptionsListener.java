/*
 * Applies the reset dialog's choices: each checked box resets one group of settings on
 * sTracksConfig, in the order stop, clear, acoustic signals, home, units. Afterwards the config is
 * refreshed, force-saved and change listeners are notified, in that order, even when no box is
 * checked.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.io.File;

// sTracksConfig
class ResetOptionsListener implements DialogInterface.OnClickListener { // reset options

    final CheckBox stopBox, clearBox, resetBox, homeBox, unitBox;
    final sTracksConfig config;

    ResetOptionsListener(sTracksConfig config, CheckBox stopBox, CheckBox clearBox, CheckBox resetBox,
                         CheckBox homeBox, CheckBox unitBox) {
        this.config = config;
        this.stopBox = stopBox;
        this.clearBox = clearBox;
        this.resetBox = resetBox;
        this.homeBox = homeBox;
        this.unitBox = unitBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { // reset options
        if (stopBox.isChecked()) config.resetStopOptions();
        if (clearBox.isChecked()) config.resetClearOptions();
        if (resetBox.isChecked()) config.resetAcousticSignals();
        // Clears the home position in memory, sets homeReset and deletes Home.wpt from the
        // waypoint directory, so no stored home location remains.
        if (homeBox.isChecked()) { // reset home position
            config.log("");
            config.log("reset home position");
            config.homePosition = null; // now unset
            config.homeReset = true;
            File homeFile = new File(config.waypointDir, "Home.wpt"); // home location file
            if (homeFile.exists()) homeFile.delete();
        }
        if (unitBox.isChecked()) {
            // Resets through resetConfig(0) before the refresh below, so the refresh sees the
            // reset values.
            config.resetConfig(0);
        }
        // Refresh comes before the save so the written config holds the reset values.
        config.refreshConfig();
        config.writeConfig(true); // force save config
        config.notifyConfigChanged();
        return;
    }
}
