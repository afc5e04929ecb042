/*
 * Handles a tap on a layout button: ignored while locked, stops tracking while paused, and
 * otherwise runs button action 1.
 */
package com.cyratia.stracks;

import android.view.View;

// sTracksLayout
class LayoutClickListener implements View.OnClickListener {

    final sTracksLayout layout;

    LayoutClickListener(sTracksLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.locked) return;
        if (layout.paused) layout.stopTracking(true);
        else layout.onButtonAction(1);
        return;
    }
}
