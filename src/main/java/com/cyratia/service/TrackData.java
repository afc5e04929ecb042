/*
 * Holds a loaded track: its points and the name that TrackLoader records.
 */
package com.cyratia.service;

class TrackData {
    TrackPoint[] points;
    String description = null;
}
