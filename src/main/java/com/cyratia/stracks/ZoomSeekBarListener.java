/*
 * Seek bar listener for a zoom dialog in which progress is ten times the zoom level. Dragging
 * updates the label, and releasing the bar applies the rounded level to the map and closes the
 * dialog.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;

import map.view.MapView;

class ZoomSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
	final sTracksDialog dialog;
	final dialogs.AlertDialogFragment dialogFragment;
	final TextView zoomLabel;
	
	ZoomSeekBarListener( sTracksDialog dialog, dialogs.AlertDialogFragment fragment, TextView zoomLabel )
	{
		this.dialog = dialog;
		this.dialogFragment = fragment;
		this.zoomLabel = zoomLabel;
	}
	
	@Override
	public void onProgressChanged( SeekBar bar, int progress, boolean fromUser )
	{
		// %.0f rounds the shown level, so progress 125 displays 13.
		zoomLabel.setText (dialog.format("Zoom Level  %.0f",(float)progress/10) );
	}

	@Override
	public void onStartTrackingTouch( SeekBar arg0 )
	{
	}

	@Override
	public void onStopTrackingTouch( SeekBar arg0 )
	{
		// Adding 0.5 before truncating rounds to the nearest level: progress 125 gives 13, and 124
		// gives 12.
		int zoom = (int)(0.5f+(float)arg0.getProgress()/10);
		MapView c_v = dialog.mapView;
		c_v.setZoom( zoom );
		c_v.postInvalidate();

		dialogFragment.dismiss();
	}
};
