/*
 * Opens an attribution web page when the map credit is tapped: one page in radar mode, another for
 * map sources whose name starts with OSM; any other source does nothing.
 */
package com.cyratia.stracks;

import android.view.View;

class AttributionClickListener implements View.OnClickListener {

    final sTracksLayout layout;

    AttributionClickListener( sTracksLayout root ) {
        layout = root;
    }

    @Override
    public void onClick( View v ) {

        if ( layout.mapView.isRadarMode() ) {
            layout.openUrl("https://rainviewer.com");
        } else
        if (layout.mapSourceName.startsWith("OSM")) {
            layout.openUrl("https://www.openstreetmap.org/copyright");
        }
    }
}
