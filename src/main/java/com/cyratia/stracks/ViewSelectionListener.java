/*
 * OK handler of the page-selection dialog. It counts the ticked boxes and refuses an empty
 * selection. Otherwise it copies each tick into pageVisible, shows the pages, refreshes the page
 * view, and saves both the layout and the config.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Applies the checked views; at least one must stay checked.
 */
class ViewSelectionListener implements DialogInterface.OnClickListener
{
	final sTracksConfig config;
	final CheckBox[] checkBoxes;

	ViewSelectionListener(sTracksConfig config, CheckBox[] checkBoxes)
	{
		this.config = config;
		this.checkBoxes = checkBoxes;
	}

	public void onClick(DialogInterface dialogInterface, int i)
	{
		int n = 0;
		// checkBoxes needs at least pageViews.length entries, with box j belonging to page j.
		for (int j = 0; j < (config).pageViews.length; j++)
		{
			if (checkBoxes[j].isChecked())
				++n;
		}
		// With no box checked, a message is posted through the handler and the method returns
		// before any state changes and before dismiss.
		if (n < 1)
		{
			(config).handler.post(new ShowDialogRunnable(config, "At least one View must be checked"));
			return;
		}
		for (int j = 0; j < (config).pageViews.length; j++)
			(config).pageVisible[j] = checkBoxes[j].isChecked();
		(config).showPages();
		(config).updatePageView();
		(config).saveLayout();
		(config).writeConfig(true);
		dialogInterface.dismiss();
	}
}
