/*
 * Runs one UI update for a track import, chosen by kind: 0 relabels the buttons LAP and STOP, 1
 * shows import progress with a time, distance and ascent line, and any other value finishes the
 * import by resetting and redrawing the map, then closing the progress dialog.
 */
package com.cyratia.stracks;

import android.view.View;

// sTracksTrack
class TrackUpdateRunnable implements Runnable {

    public final int kind;
    final sTracksTrack.ImportTask owner;

    public TrackUpdateRunnable(sTracksTrack.ImportTask owner, int kind) {
        this.kind = kind;
        // Every branch stores the owner the same way, so kind only affects what run does.
        switch(kind) {
            case 0: {
                this.owner = owner;
                break;
            }
            case 1: {
                this.owner = owner;
                break;
            }
            case 2: {
                this.owner = owner;
                break;
            }
            default: {
                this.owner = owner;
                break;
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                owner.track.setLeftButtonText("LAP"); // button label
                owner.track.setRightButtonText("STOP");
                break;
            }
            case 1: { // track update
                // Distance stays in metres below 1000 and is divided to km from 1000 on; e.g. 850
                // shows as metres, 2500 becomes 2.5 before the km format.
                String line = owner.track.formatHourMinute(owner.track.totalTime) + " h          ";
                if (owner.track.totalDistance < 1000) line += owner.track.format("%3.0f m", owner.track.totalDistance);
                else line += owner.track.format("%3.0f km", owner.track.totalDistance / 1000.0);
                line += owner.track.format("          %4.0f m", owner.track.getAscent());
                owner.progressBar.setProgress(owner.progressValue);
                owner.label.setText(line);
                break;
            }
            default: { // end action
                owner.progressBar.setProgress(owner.progressValue);
                // Map rotation goes back to 0 and the overlay, which draws the track, is reset and
                // redrawn before the map view is invalidated.
                owner.track.mapView.setRotation(.0f);
                // The track is drawn by the map overlay; the map view only redraws.
                owner.track.overlay.reset();
                owner.track.overlay.redraw();
                owner.track.mapView.postInvalidate();
                owner.track.mapView.postInvalidate();
                owner.track.updatePageView();
                try {
                    // Waits one second before dismissing the dialog and hiding the about layout;
                    // an interrupt only ends the wait early and is swallowed.
                    Thread.sleep(1000);
                } catch(InterruptedException ex) {}
                owner.dialog.dismiss();
                owner.track.aboutLayout.setVisibility(View.GONE);
                break;
            }
        }
        return;
    }

}
