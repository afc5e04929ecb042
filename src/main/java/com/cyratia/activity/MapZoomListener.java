/*
 * Popup list of map sources. Choosing an item sets the map view's source to that item's text,
 * redraws the map, rebuilds the activity's buttons and closes the popup.
 */
package com.cyratia.activity;

import android.content.Context;

import dialogs.ListPopup;

class MapZoomListener extends ListPopup
{
    final WayPointMapActivity.MapTypeClickListener owner;

    MapZoomListener(WayPointMapActivity.MapTypeClickListener owner, Context context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index)
    {
        owner.outer.mapView.setSource(getItemText(index));
        owner.outer.mapView.invalidate();
        owner.outer.setupButtons();
        dismiss();
    }

}
