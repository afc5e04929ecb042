/*
 * Click handler that calls zoomIn on the layout's map view and does nothing else.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomResetClickListener implements android.view.View.OnClickListener
{
	final sTracksLayout layout;

	ZoomResetClickListener(sTracksLayout layout)
	{
		this.layout = layout;
	}

	public void onClick(View view)
	{
		layout.mapView.zoomIn();
	}

}
