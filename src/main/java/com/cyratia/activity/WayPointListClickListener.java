/*
 * Dialog button handler that, on any button, makes the waypoint list activity refresh its list.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

class WayPointListClickListener implements DialogInterface.OnClickListener
{

    final WayPointListActivity activity;

    WayPointListClickListener(WayPointListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.refreshList();
    }

}
