/*
 * Supplies the inherited file explorer with the drawable resources it shows as icons for files and
 * for folders.
 */
package com.cyratia.activity;

import com.cyratia.share.activity.FileExplorerActivity;
import com.cyratia.stracks.R;

public class FilePickerActivity extends FileExplorerActivity
{
	@Override
	protected int getFileIconRes()
	{
		return R.drawable.app_icon;
	}

	@Override
	protected int getFolderIconRes()
	{
		return R.drawable.map_folder;
	}

}
