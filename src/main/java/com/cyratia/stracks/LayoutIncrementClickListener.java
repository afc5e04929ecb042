/*
 * Handles a tap that adds a field to the current page while paused, rebuilding it, or runs button
 * action 2 otherwise; locked layouts ignore it.
 */
package com.cyratia.stracks;

import android.view.View;

// sTracksLayout
class LayoutIncrementClickListener implements View.OnClickListener {

    final sTracksLayout layout;

    LayoutIncrementClickListener(sTracksLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.locked) return;
        if (layout.paused) {
            // Pages 0 to 2 allow 12 fields, later pages 4; e.g. page 3 already at 4 stays
            // unchanged and is not rebuilt.
            int p = layout.currentPage, max = p <= 2 ? 12 : 4; // maximum number of fields on this page
            if (layout.pageTypes[p] < max) {
                layout.pageTypes[p]++;
                layout.buildPage(p);
            }
        } else layout.onButtonAction(2);
        return;
    }
}
