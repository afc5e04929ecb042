/*
 * Keeps a parsed point's location, the distance value given by the parser, and its elevation as
 * altitude.
 */
package com.cyratia.service;

import android.location.Location;

class TrackPoint {
    Location location;
    double distance;
    double altitude;


    TrackPoint(TrackData trackData, Location loc, double dist, double elev) {
        location = loc;
        distance = dist;
        altitude = elev;
    }
}
