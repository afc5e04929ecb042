/*
 * UI runnable with three outcomes chosen by kind. Kind 0 writes colored text to the map activity's
 * left label, kind 1 to its right label, and any other kind updates the track list's progress
 * dialog. The second constructor always sets kind 2; in that branch color is used as the progress
 * value, not as a color.
 */
package com.cyratia.activity;

class StatusTextUpdater implements Runnable
{
    final int color;
    final String text;
    final Object target;
    final public int kind;

    public StatusTextUpdater(WayPointMapActivity.MapHandler target, int color, String text, int i)
    {
        this.kind = i;

        // All three branches store the same values, so kind only steers run.
        switch (i)
        {
        case 0:
            this.target = target;
            this.color = color;
            this.text = text;
            break;

        case 1:
            this.target = target;
            this.color = color;
            this.text = text;
            break;

        default:
            this.target = target;
            this.text = text;
            this.color = color;
            break;
        }
    }

    public StatusTextUpdater(TrackListActivity.StravaUploadHandler target, String text, int color)
    {
        this.kind = 2;
        this.target = target;
        this.text = text;
        this.color = color;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
        case 0:
            ((WayPointMapActivity.MapHandler) target).outer.leftLabel.setTextColor(color);
            ((WayPointMapActivity.MapHandler) target).outer.leftLabel.setText(text);
            break;

        case 1:
            ((WayPointMapActivity.MapHandler) target).outer.rightLabel.setTextColor(color);
            ((WayPointMapActivity.MapHandler) target).outer.rightLabel.setText(text);
            break;

        default:
            ((TrackListActivity.StravaUploadHandler) target).activity.progressDialog.setMessage("Strava Upload Status\n" + text);
            ((TrackListActivity.StravaUploadHandler) target).activity.progressDialog.setProgressValue(color);
        }

    }

}
