/*
 * Zoom-out button: each click calls the layout's setMapZoom with 0, as ZoomOutClickListener3 does.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomOutClickListener4 implements android.view.View.OnClickListener
{
	final sTracksLayout layout;

	ZoomOutClickListener4(sTracksLayout layout)
	{
		this.layout = layout;
	}

	public void onClick(View view)
	{
		layout.setMapZoom(0.0F);
	}
}
