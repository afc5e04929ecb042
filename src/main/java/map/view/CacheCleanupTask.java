/*
 * Runs on a background thread in one of two modes: mode 0 glides the owner's drag offset along its
 * fling velocity, slowing it each step and asking for redraws, then ends the drag; any other mode
 * deletes temporary map files and radar frame folders that fall outside the animation window, then
 * logs how many went.
 */
package map.view;

import threading.BackgroundTask;

import java.io.File;

/// <summary>
/// Background task for the fling animation (mode 0) or the cache cleanup (other modes).
/// </summary>
class CacheCleanupTask extends BackgroundTask {
	public final int mode;
	final MapView owner;

	public CacheCleanupTask(MapView owner, int mode) {
		this.mode = mode;
		switch(mode) {
		case 0:
			this.owner = owner; break;
		default:
			this.owner = owner; break;
		}
	}

	@Override
	public void doInBackground() {
		int c;
        switch (this.mode)
        {
        case 0: // Fling animation
            // Capped at 250 steps of about 5 ms each.
            for (c=0; c<50*5; ++c)
            {
                // Stops early once flinging is cleared or the speed drops to 1 pixel per step.
                if (!(this.owner.flinging && Math.hypot(this.owner.velocityX, this.owner.velocityY) > 1.0)) break;
                this.owner.dragX += this.owner.velocityX;
                this.owner.dragY += this.owner.velocityY;
                // Each step keeps 98% of the velocity; a speed of 100 falls below 1 after about
                // 228 steps, just inside the cap.
                this.owner.velocityX *= (float)0.98;
                this.owner.velocityY *= (float)0.98;
                this.owner.postInvalidate();
                try { Thread.sleep(5); } catch (InterruptedException ignored) {}
            }
            this.owner.endDrag();
            this.owner.postInvalidate();
            break;

        default: // Cache cleanup
        {
            // Delete old map tiles and radar frames
            File folder = this.owner.mapsFolder;
            this.owner.logDebug("map cleanup: " + folder.getPath());
            // Both counters are zeroed first so the totals logged at the end cover only this run.
            this.owner.deletedTempFiles = 0;
            this.owner.reservedCount = 0;
            this.owner.deleteTempFiles(folder);

            long timeNow = System.currentTimeMillis() / 1000;

            // Delete radar frame folders older than the animation window
            File radarDir = new File(folder, "Radar");
            File[] items = radarDir.listFiles();
            if (items != null) 
            {
                for (File f : items) 
                {
                    if (!f.isDirectory()) continue;
                    String name = f.getName();
                    int folderTime = Integer.parseInt(name);
                    // Folder names are epoch seconds; with 6 frames, folders more than 3600
                    // seconds old are removed.
                    if (folderTime < timeNow - 600*this.owner.radarFrameCount)
                    {
                        this.owner.logDebug("delete folder: " + name);
                        this.owner.deleteRecursively(f);
                        this.owner.reservedCount++;
                    }
                }
            }

            if (this.owner.deletedTempFiles > 0)
                this.owner.logDebug("Map Cleanup: " + this.owner.deletedTempFiles + " files");
            if (this.owner.reservedCount > 0)
                this.owner.logDebug("Radar Cleanup: " + this.owner.reservedCount + " folders");
            break;
            }
        }

	}

}
