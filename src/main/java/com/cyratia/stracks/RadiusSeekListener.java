/*
 * Seek bar handler for the corner radius. Each progress change stores the value in the config and
 * updates the label. Releasing the bar calls updateView for every page view, so the pages are
 * redrawn only once per drag.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;

class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final sTracksConfig config;
	final TextView label2;

	RadiusSeekListener(sTracksConfig config, TextView textView)
	{
		this.config = config;
		this.label2 = textView;
	}

	public void onProgressChanged(SeekBar seekBar, int i, boolean flag)
	{
		(config).cornerRadius = i;
		// The label shows the same raw progress value that was stored, for example " Radius  8".
		label2.setText(config.format(" %s  %d", "Radius", i));
	}

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
		for (int i = 0; i < (config).pageViews.length; i++)
			(config).updateView(i);
	}
}
