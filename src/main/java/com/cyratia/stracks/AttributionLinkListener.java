/*
 * Opens a map attribution page when the attribution link is tapped, chosen from the map's radar
 * mode and the current map source name.
 */
package com.cyratia.stracks;

import android.view.View;

class AttributionLinkListener implements android.view.View.OnClickListener
{
    final sTracksLayout layout;

    AttributionLinkListener(sTracksLayout layout)
    {
        this.layout = layout;
    }

    public void onClick(View view)
    {
        // Radar mode is checked first, so it wins over a HERE source; any other source opens
        // nothing.
        if (this.layout.mapView.isRadarMode())
            this.layout.openUrl("https://rainviewer.com");
        else if (this.layout.mapSource.startsWith("HERE"))
            this.layout.openUrl("https://legal.here.com/us-en/terms");
    }

}
