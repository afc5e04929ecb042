package com.cyratia.stracks;

/**
 * The figures of the data pages while no track is recorded: reset sets them back to zero, update shows them again.
 */
class DataSource {

    final sTracksBasic basic;

    DataSource(sTracksBasic basic) {
        this.basic = basic;
    }

    void reset() {
        basic.totalDistance = 0;
        // The chained assignment sets all three break and time figures to zero.
        basic.totalTime = basic.breakTime = basic.currentBreak = 0;
        basic.ascentSum = basic.descentSum = 0;
        basic.maxSpeed = basic.maxAltitude = 0;
        basic.lapCount = 0;
        // The drawn track on the map is cleared too, not only the figures.
        basic.overlay.clearTrack();
    }

    /** Shows the figures; the arguments (save, page) are not needed to show them. */
    void update(boolean save, int page) {
        basic.updateDisplay();
    }
}
