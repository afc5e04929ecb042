/*
 * Applies the configuration dialog's positive button by asking sTracksConfig to refresh its
 * configuration, whichever button index is reported.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

// sTracksConfig
class ConfigPositiveListener implements DialogInterface.OnClickListener {

    final sTracksConfig config;

    ConfigPositiveListener(sTracksConfig config) {
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        config.refreshConfig();
        return;
    }
}
