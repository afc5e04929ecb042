/*
 * Steps a negative radar frame up by one each second, refreshing tiles; e.g. -3 reaches 0 after
 * three runs, then reposting stops.
 */
package map.view;

class ScheduleCountdown implements Runnable {
	final TileFetchTask owner;

	ScheduleCountdown(TileFetchTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int n = this.owner.owner.radarFrame;
		if (n<0) {
			n++;
			this.owner.owner.setRadarFrame(n);
			this.owner.owner.invalidateTiles();
			this.owner.owner.handler.postDelayed(this, 1000); // Call this method again in a second
		}
	}
}
