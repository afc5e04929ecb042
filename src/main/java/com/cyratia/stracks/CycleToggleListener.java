package com.cyratia.stracks;

import android.view.View;

/**
 * Steps the cycle state through 0, 1, 2 and back to -1.
 */
class CycleToggleListener implements View.OnClickListener
{
	final sTracksLayout layout;

	CycleToggleListener(sTracksLayout sTracksLayout)
	{
		this.layout = sTracksLayout;
	}

	public void onClick(View view)
	{
		// Values run 0, 1, 2, then -1; -1 then steps to 0 on the next click.
		if (++layout.cycleState == 3)
			layout.cycleState = -1;
		layout.updatePageView();
	}

}
