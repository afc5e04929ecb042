/*
 * Ties a TextView's enabled state to a compound button: enabled while checked, disabled while
 * unchecked; the starting state is not set here.
 */
package com.cyratia.stracks;

import android.widget.CompoundButton;
import android.widget.TextView;

class EnableOnCheckListener implements CompoundButton.OnCheckedChangeListener {

    final TextView view;

    EnableOnCheckListener( sTracksConfig root, TextView tv ) {
        view = tv;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean arg) {
        view.setEnabled(arg);
    }
}
