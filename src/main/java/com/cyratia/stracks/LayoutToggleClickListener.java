/*
 * Click handler that flips radar mode by posting a LayerRefreshRunnable, set to the opposite of
 * the current mode, to the layout's handler.
 */
package com.cyratia.stracks;

import android.view.View;

class LayoutToggleClickListener implements View.OnClickListener
{
	final sTracksLayout layout;

	LayoutToggleClickListener( sTracksLayout layout )
	{
		this.layout = layout;
	}

	@Override
	public void onClick( View view )
	{	
		boolean show_ = !layout.mapView.isRadarMode();
		
		layout.handler.post( new LayerRefreshRunnable(this,show_) );
	}
}
