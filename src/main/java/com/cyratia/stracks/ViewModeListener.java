/*
 * Click handler that moves the map orientation mode through 0, 1, 2 and back to 0. It shows the
 * name of the new mode before setting it.
 */
package com.cyratia.stracks;

import android.view.View;

/**
 * Cycles the orientation mode on each click.
 */
class ViewModeListener implements View.OnClickListener
{
    final sTracksLayout layout;

    ViewModeListener(sTracksLayout layout)
    {
        this.layout = layout;
    }

    public void onClick(View view)
    {
        // Any value other than 0 or 1 falls into the last branch and returns to mode 0, shown as
        // "Fixed View".
        if (layout.orientationMode == 0)
        {
            layout.showInfo("Navigation View");
            layout.setOrientationMode(1);
        }
        else if (layout.orientationMode == 1)
        {
            layout.showInfo("Compass View");
            layout.setOrientationMode(2);
        }
        else
        {
            layout.showInfo("Fixed View");
            layout.setOrientationMode(0);
        }
    }

}
