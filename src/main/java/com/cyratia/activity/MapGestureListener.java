/*
 * Touch gesture handler for the map. A single tap sets the map velocity to 0, and a double tap
 * starts an ExportTask with the tap position. A two-finger rotate gesture scales and turns the
 * map, then starts a zoom download at the level the scale implies.
 */
package com.cyratia.activity;

import map.view.TouchGestureHandler;

class MapGestureListener extends TouchGestureHandler
{
    int startZoom = -1;
    double startX;
    double lastX;
    double startSpan;
    double startRotation;
    float scale = 1;

    final WayPointMapActivity.MapHandler owner;

    MapGestureListener(WayPointMapActivity.MapHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSingleTap(int x, int y)
    {
        owner.outer.mapView.setVelocity(0);
    }

    @Override
    public void onDoubleTap(int x, int y)
    {
        new ExportTask(this, x, y).execute();
    }

    @Override
    public void onRotateStart(double x1, double x2)
    {
        startX = x1;
        lastX = x1;
        startSpan = x2;
        startZoom = owner.outer.mapView.getZoomLevel();
        startRotation = owner.outer.mapView.getRotation();
    }

    @Override
    public void onRotate(double x1, double x2)
    {
        // The scale is the current span divided by the span at gesture start, and the angle change
        // is converted from radians to degrees with Math.toDegrees.
        double dr = x2 / startSpan;
        double rotation = Math.toDegrees(startX - x1);
        double dx = Math.toDegrees(lastX - x1);

        scale = (float) dr;
        owner.outer.mapView.setUserScale(scale);
        lastX = x1;
        owner.outer.mapView.setRotation((float) (startRotation + rotation));
    }

    @Override
    public boolean onRotateEnd(int cancelled)
    {
        // The new level is startZoom plus log2(scale) plus 0.6 or 0.4, then truncated. From a
        // start of 10, scale 2 gives 11.6, so 11; scale 0.5 gives 9.4, so 9; scale 1 gives 10.4,
        // so 10.
        double zoom = startZoom + Math.log(scale) / Math.log(2) + (scale > 1 ? 0.6 : 0.4);
        owner.outer.mapView.startZoomDownload((int) zoom);
        startZoom = -1;
        return true;
    }
}
