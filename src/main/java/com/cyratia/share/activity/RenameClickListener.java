/*
 * Renames the captured file or folder to the typed name and refreshes the listing whether or not
 * the rename worked.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class RenameClickListener implements DialogInterface.OnClickListener {
	
	final FileExplorerActivity activity;
	final EditText nameInput;
	final File folder;
		
    RenameClickListener( FileExplorerActivity activity, EditText nameInput, File folder) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.folder = folder;	
    }

	@Override
    public void onClick( DialogInterface dialog, int which) { 
		String newName = nameInput.getText().toString(); 
		// The target sits in the explorer's current folder, not in the entry's own parent, so an
		// entry from elsewhere is moved there.
		File newFile = new File( activity.currentDir, newName );
		folder.renameTo( newFile );
    	activity.refresh();
    }
}
