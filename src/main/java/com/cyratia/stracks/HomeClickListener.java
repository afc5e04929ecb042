/*
 * Click handler for the home button: with no homePosition it only shows an alert, and otherwise it
 * alerts and animates the layout's map view to homePosition.
 */
package com.cyratia.stracks;

import android.view.View;

// home button

class HomeClickListener
    implements android.view.View.OnClickListener
{
    final sTracksLayout layout;

    HomeClickListener(sTracksLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View view)
    {
        if(layout.homePosition == null)
            layout.showAlert("Home undefined.");
        else
        {
            layout.showAlert("Home Position");
            layout.mapView.animateToLocationWithBearing(layout.homePosition, 16, 0.0F);
        }
    }
}
