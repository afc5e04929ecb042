package map.view;

import threading.BackgroundTask;

/// <summary>
/// Background task that animates the zoom transition (smooth scale in/out)
/// and then applies the target zoom level.
/// </summary>
class ZoomAnimTask extends BackgroundTask {
	final MapView owner;
	final int zoomTarget;

	ZoomAnimTask(MapView owner, int zoomTarget) {
		this.owner = owner;
		this.zoomTarget = zoomTarget;
	}

	@Override
	public void doInBackground() {
		// Animate zoom scale gradually to target
        if (this.zoomTarget > this.owner.zoom + Math.log(this.owner.userScale) / Math.log(2))
        {
            // Zooming in — snap scale to the step and increase
            owner.userScale = (int)(owner.userScale / 0.025f + 0.5f) * 0.025f;
            // Steps of 0.025 every 10ms until within 0.005 zoom levels of the target.
            while (this.zoomTarget > this.owner.zoom + Math.log(this.owner.userScale) / Math.log(2) + 0.005)
            {
                owner.userScale += 0.025f;
                owner.postInvalidate();
                try { Thread.sleep(10); } catch (InterruptedException ignored) {}
            }
        }
        else if (this.zoomTarget < this.owner.zoom + Math.log(this.owner.userScale) / Math.log(2))
        {
            // Zooming out — snap scale to the step and decrease
            owner.userScale = (int)(owner.userScale / 0.0125f + 0.5f) * 0.0125f;
            while (this.zoomTarget < this.owner.zoom + Math.log(this.owner.userScale) / Math.log(2) - 0.005)
            {
                owner.userScale -= 0.0125f;
                owner.postInvalidate();
                try { Thread.sleep(10); } catch (InterruptedException ignored) {}
            }
        }
        try { Thread.sleep(200); } catch (InterruptedException ignored) {}
        // Scale returns to 1 only when the real zoom is applied, so the result does not jump.
        owner.userScale = 1;
        owner.resetAnimationState();
        // Apply new zoom level
        this.owner.setZoom(zoomTarget);
        
        owner.postInvalidate();
	}
}
