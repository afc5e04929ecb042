/*
 * Contract for a radar layer: drawing on a canvas, resetting, and reporting activity.
 */
package map.view;

import android.graphics.Canvas;

public interface RadarOverlay {
	void draw(Canvas canvas);
	void reset();
	boolean isActive();
}
