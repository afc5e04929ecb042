/*
 * Handles a long press on the config button; returning true consumes the press in every case, and
 * a locked layout consumes it without vibrating or acting.
 */
package com.cyratia.stracks;

import android.view.View;

// sTracksLayout
class LayoutConfigLongClickListener implements View.OnLongClickListener {

    final sTracksLayout layout;

    LayoutConfigLongClickListener(sTracksLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View view) {
        if (layout.locked) return true;
        layout.vibrate(50);
        // Paused shows the config page help; otherwise button action 4 runs.
        if (layout.paused) layout.showHelpPage("config_page.html");
        else layout.onButtonAction(4);
        return true;
    }
}
