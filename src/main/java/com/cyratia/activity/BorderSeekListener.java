package com.cyratia.activity;

/**
 * Shows the waypoint count in the list's status line; post it to the UI thread.
 */
class BorderSeekListener implements Runnable
{
    final WayPointListActivity activity;
    final String text;

    BorderSeekListener(WayPointListActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run()
    {
        // text is fixed when the runnable is built; a new count needs a new runnable.
        activity.statusView.setText(text);
    }
}
