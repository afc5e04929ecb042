/*
 * Reads a track and writes it as a simplified GPX course: points fill the points buffer, and each
 * time it is full, and once at the end, the simplifier chooses the indices to keep and only those
 * points are written. The header is written on track start and the file finished on end.
 */
package com.cyratia.stracks;

import android.location.Location;

import srtm.PolylineSimplifier;
import track.GpxWriter2;
import track.TrackFile;
import track.TrackPoint;

import java.io.File;

// sTracksTrack
class CourseTrackFile extends TrackFile {

    final sTracksTrack track;
    final GpxWriter2 writer;
    final String label;
    final PolylineSimplifier simplifier;
    final int[] keepIndices;
    final TrackPoint[] points;
    /**
     * inputCount counts points read, outputCount points written, bufferCount points now held in
     * the buffer.
     */
    int inputCount = 0, outputCount = 0, bufferCount = 0;

    CourseTrackFile(sTracksTrack track, File file, GpxWriter2 writer, String label,
                         PolylineSimplifier simplifier, int[] keepIndices, TrackPoint[] points) {
        super(file);
        this.track = track;
        this.writer = writer;
        this.label = label;
        this.simplifier = simplifier;
        this.keepIndices = keepIndices;
        this.points = points;
    }

    @Override
    public boolean onTrackStart(int index, String name) {
        bufferCount = 0;
        writer.writeHeader(label, null, null);
        return true;
    }

    @Override
    public void onEnd() {
        // The last, partial buffer is simplified here; with a 1000-point buffer and 2500 points
        // read, chunks of 1000, 1000 and 500 are simplified separately.
        int count = simplifier.simplify(keepIndices, bufferCount);
        for (int i = 0; i < count; i++) { // write points to GPX track
            int index = keepIndices[i];
            writer.addPoint(points[index]);
        }
        writer.finish();
        outputCount += count;
        // With those 2500 points this might show "simplify: 2500 ---> 310".
        track.showInfo("simplify: " + inputCount + " ---> " + outputCount);
        return;
    }

    @Override
    public boolean onPoint(int type, Location loc, double velocity, double length, double elevation,
                        int hr, int cadence, int calories, int lap) {
        inputCount++;
        points[bufferCount++] = new TrackPoint(0, loc, velocity, elevation, hr, cadence, calories, lap);
        // Each full chunk is simplified on its own, so a point near a chunk boundary is judged
        // only against its own chunk's points.
        if (bufferCount == points.length) {
            int count = simplifier.simplify(keepIndices, bufferCount);
            for (int i = 0; i < count; i++) { // write points to GPX track
                int index = keepIndices[i];
                writer.addPoint(points[index]);
            }
            outputCount += count;
            bufferCount = 0;
        }
        return true;
    }
}
