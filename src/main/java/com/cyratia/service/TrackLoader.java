/*
 * Loads a track file into memory. It appends a TrackPoint for every parsed point to the list the
 * caller supplies and stores the track name in TrackData. Segment breaks are ignored, and a later
 * track's name replaces an earlier one.
 */
package com.cyratia.service;

import android.location.Location;

import track.TrackFile;

import java.io.File;
import java.util.ArrayList;

class TrackLoader extends TrackFile {
    final TrackData trackData;
    final ArrayList points;


    TrackLoader(TrackData trackData, File file, ArrayList points) {
        super(file);

        this.trackData = trackData;
        this.points = points;
    }


    @Override
    public boolean onTrackStart(int index, String name) {
        trackData.description = name;
        return true;
    }


    @Override
    public void onBreak(int segment, long distance) {
    }


    @Override
    public boolean onPoint(int segment, Location loc, double dist, double speed, double elevation, int track, int lap, int heartrate, int cadence) {
        points.add(new TrackPoint(trackData, loc, dist, elevation));
        return true;
    }
}
