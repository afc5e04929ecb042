package com.cyratia.stracks;

/**
 * Runs on the UI thread once a loaded course has been shown: fits the map to it.
 */
class CourseLoadedRunnable implements Runnable {

    final sTracksTrack track;

    CourseLoadedRunnable(sTracksTrack track) {
        this.track = track;
    }

    @Override
    public void run() {
        track.overlay.zoomToFit();
        // postInvalidate asks for a redraw after the zoom change.
        track.mapView.postInvalidate();
    }
}
