/*
 * Click handler that calls zoomOut on the layout's map view and does nothing else.
 */
package com.cyratia.stracks;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
	final sTracksLayout layout;

	ReloadClickListener(sTracksLayout sTracksLayout)
	{
		this.layout = sTracksLayout;
	}

	public void onClick(View view)
	{
		layout.mapView.zoomOut();
	}

}
