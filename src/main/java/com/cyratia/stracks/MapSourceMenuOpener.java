/*
 * Click handler that builds and shows a popup of map source names, followed by an offline maps
 * entry and a map options entry. Without extended features the list is cut after the last OSM
 * source, or after the last HERE source when a user name is set. Item selection is handled by
 * MapSourceMenu, which receives the cut length so that it can tell the two extra entries apart
 * from the sources.
 */
package com.cyratia.stracks;

import android.view.View;

import dialogs.ListPopup;
import map.view.MapView;

/**
 * Allows to select a MapSource (Tiles)
 */
class MapSourceMenuOpener implements View.OnClickListener
{
    final sTracksLayout layout;

    MapSourceMenuOpener(sTracksLayout sTracksLayout)
    {
        this.layout = sTracksLayout;
    }

    public void onClick(View view)
    {
        // n starts as the full count and ends as the number of sources shown; the extra entries
        // take numbers n and n+1.
        int n = (MapView.sourceNames).length;
        if (!sTracksRoot.extendedFeatures)
        {
            // cut the list after the last OSM source, or after the last HERE source when a user is set
            if (layout.userName.equals(""))
            {
                // This assumes that some name starts with OSM. For example, with [OSM A, OSM B,
                // HERE C, GMap D] the loop stops at n = 2.
                while (!MapView.sourceNames[n - 1].startsWith("OSM"))
                    n--;
            }
            else
            {
                // With the same list this stops at n = 3, so HERE C is shown as well as both OSM
                // entries.
                while (!MapView.sourceNames[n - 1].startsWith("HERE"))
                    n--;
            }
        }
        // MapSourceMenu treats item numbers n and n+1 as the offline maps entry and the map
        // options entry.
        ListPopup menu = new MapSourceMenu(this, layout, n);
        menu.setAnchorView(layout.mapMenuButton);
        menu.setPopupWidth(layout.dpToPx(180));
        menu.setPopupHeight(0);
        // Each source is coloured by its prefix, with one colour for OSM, one for GMap and one for
        // all other sources.
        for (int i = 0; i < n; i++)
        {
            String source = MapView.sourceNames[i];
            if (source.startsWith("OSM"))
                menu.addItemWithColor(source, 0, 0xff0000a0, i);
            else if (source.startsWith("GMap"))
                menu.addItemWithColor(source, 0, 0xffa00000, i);
            else
                menu.addItemWithColor(source, 0, 0xff008000, i);
        }
        // The two extra entries share one colour and take the numbers just after the last source.
        menu.addItemWithColor("Offline " + layout.mapsText, 0, 0xff303030, n + 0);
        menu.addItemWithColor(layout.mapOptionsTitle, 0, 0xff303030, n + 1);
        menu.setAnimationStyle(2131558411);
        menu.showWithOffset(1, -10);
    }

}
