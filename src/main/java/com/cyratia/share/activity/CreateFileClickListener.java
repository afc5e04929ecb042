/*
 * Creates a file named by the first text field inside the explorer's current folder and fills it
 * with the second field's text, then refreshes the listing.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class CreateFileClickListener implements DialogInterface.OnClickListener {
	
	final FileExplorerActivity activity;
	final EditText input;
	final EditText contentInput;
		
	CreateFileClickListener( FileExplorerActivity activity,
			EditText nameInput, EditText contentInput) {
		this.activity = activity;
		this.input = nameInput;
		this.contentInput = contentInput;
	}

	@Override
    public void onClick( DialogInterface dialog, int which) { 
		String fileName = input.getText().toString();
		String content = contentInput.getText().toString();
		File newFile = new File( activity.currentDir, fileName );
		try {
			// Opening the stream truncates an existing file of the same name, so its old contents
			// are replaced.
			FileOutputStream stream = new FileOutputStream( newFile);
			// The text is encoded with the platform default charset.
			byte[] bytes = content.getBytes();
			stream.write( bytes, 0, bytes.length);
			stream.close();
		} catch( IOException e) {
			Toast.makeText( activity, "Could not create file: " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
    	activity.refresh();
    }
}
