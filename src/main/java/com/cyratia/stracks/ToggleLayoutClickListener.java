/*
 * Toggles the pager lock on tap, reading an enabled pager as unlocked: enabled leads to lockPager,
 * disabled to unlockPager.
 */
package com.cyratia.stracks;

import android.view.View;

class ToggleLayoutClickListener implements View.OnClickListener {

    final sTracksLayout layout;

    ToggleLayoutClickListener( sTracksLayout root ) {
        layout = root;
    }

    @Override
    public void onClick( View view ) {
        if (layout.viewPager.isEnabled()) layout.lockPager();
        else layout.unlockPager();
    }
}
