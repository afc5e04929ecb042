/*
 * Handles the confirming button of a dialog that offers two checkboxes for one track file.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.io.File;

class CheckBoxConfirmListener implements DialogInterface.OnClickListener {
	final TrackListActivity activity;
	final CheckBox checkBox;
	final File trackFile;
	final CheckBox rememberBox;

	CheckBoxConfirmListener(TrackListActivity activity, CheckBox checkBox, File trackFile1, 
			CheckBox rememberBox) {
		this.activity=activity;
		this.checkBox=checkBox;
		trackFile=trackFile1;
		this.rememberBox=rememberBox;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With the first box checked, the track is uploaded and the second box's state is passed
		// on; with only the second checked, the upload dialog is shown again; with neither,
		// nothing happens.
		if (checkBox.isChecked()) 
			activity.uploadSingleTrack(trackFile,rememberBox.isChecked(),false);
		else 
			if (rememberBox.isChecked()) activity.showUploadDialog(trackFile,false);
	}
}
