package com.cyratia.stracks;

import android.content.Context;

import dialogs.ListPopup;

/**
 * Popup menu of map sources opened by a MapSourceMenuOpener.
 * Items from offset on are the extra entries after the map sources.
 */
class MapSourceMenu extends ListPopup
{
    final MapSourceMenuOpener outer;
    final int offset;

    MapSourceMenu(MapSourceMenuOpener mapSourceMenuOpener, Context context, int n)
    {
        super(context);
        outer = mapSourceMenuOpener;
        offset = n;
    }

    @Override
    public void onItemSelected(int n)
    {
        // Positions before offset are map sources; offset is offline maps and offset + 1 the extra
        // menu.
        if (n == offset + 0)
            outer.layout.showOfflineMaps();
        else if (n == offset + 1)
            outer.layout.openMapMenuExtra();
        else
        {
            // Only a map choice dismisses the popup and saves the layout and config.
            String s = this.getItemText(n);
            outer.layout.setMapType(s);
            outer.layout.mapView.invalidate();
            outer.layout.updatePageView();
            outer.layout.saveLayout();
            outer.layout.writeConfig(true);
            this.dismiss();
        }
    }
}
