/*
 * Handles a choice from a file's context menu, picked by item position 0 to 4: open, share,
 * delete, rename or select. Opening and sharing pass the activity's FileProvider authority to get
 * a content URI. Delete and rename check the activity's write flag before opening a follow-up
 * dialog whose listeners do the work. Select hands paths back to the caller and finishes the
 * activity.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import dialogs.AlertDialogFragment;

import java.io.File;

class FileMenuListener implements DialogInterface.OnClickListener {

    final FileExplorerActivity activity;
    final File file;
    /**
     * The menu dialog this listener belongs to; it is dismissed after any choice, including an
     * index outside 0 to 4.
     */
    final AlertDialogFragment dialog;

    FileMenuListener(FileExplorerActivity activity_,
                     File file_, String path, int index_,
                     AlertDialogFragment dialog_) {
        activity = activity_;
        file = file_;
        dialog = dialog_;
    }

    @Override
    public void onClick(DialogInterface inDialog, int index) {
        String mimeType = "text/plain";
        if (index == 0) {
            // open the file with a viewer matching its extension
            String name = file.getName();
            // The ending match is case-sensitive, so "notes.TXT" or "scan.PDF" get no type and
            // lead to the open-as-text prompt.
            if (name.endsWith(".txt")) {
                mimeType = "text/plain";
            } else if (name.endsWith(".html") || name.endsWith(".htm")) {
                mimeType = "text/html";
            } else if (name.endsWith(".pdf")) {
                mimeType = "application/pdf";
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                mimeType = "image/jpg";
            } else if (name.endsWith(".png")) {
                mimeType = "image/png";
            } else if (name.endsWith(".mp3")) {
                mimeType = "audio/mpeg";
            } else {
                mimeType = null;
            }

            // A null type means no viewer can be picked by type, so the user decides whether to
            // open the file as text instead.
            if (mimeType == null) {
                AlertDialogFragment askDialog = new AlertDialogFragment(activity);
                askDialog.setTitle(file.getName());
                askDialog.setMessage("Open as text ?");
                askDialog.setPositiveButton("OK", new OpenFileClickListener(activity, file));
                askDialog.setNegativeButton("Cancel", new CancelClickListener(activity));
                askDialog.displayDialog();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(
                        FileProvider.getUriForFile(activity, activity.fileProviderAuthority, file),
                        mimeType);
                // The viewer gets read access to this URI only through the grant flag; without it,
                // reading the content URI would be refused.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }
        } else if (index == 1) {
            // share
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(activity, activity.fileProviderAuthority, file);
            // The type is fixed to text/plain whatever the file holds, so the chooser offers apps
            // that accept plain text.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(intent, "Share File"));
        } else if (index == 2) {
            // delete (files below "/maps/" may always be deleted)
            if (!activity.writeAccess && file.getPath().indexOf("/maps/") == -1) {
                activity.handler.post(new ToastRunnable(activity, activity, "Read Only"));
            } else {
                AlertDialogFragment deleteDialog = new AlertDialogFragment(activity);
                if (file.isDirectory()) {
                    deleteDialog.setTitle("Delete Folder");
                } else {
                    deleteDialog.setTitle("Delete File");
                }
                deleteDialog.setMessage(file.getPath());
                deleteDialog.setPositiveButton("OK", new ConfirmDeleteListener(activity, file));
                deleteDialog.setNegativeButton("Cancel", new RefreshClickListener(activity));
                deleteDialog.displayDialog();
            }
        } else if (index == 3) {
            // rename
            if (activity.writeAccess) {
                AlertDialogFragment renameDialog = new AlertDialogFragment(activity);
                renameDialog.setTitle("Rename File");
                renameDialog.setMessage(file.getPath());
                // The edit box starts empty and is handed, along with the file, to
                // RenameClickListener for the OK button.
                EditText text = renameDialog.makeEditText();
                text.setText("");
                text.setTextSize(20.0F);
                renameDialog.setContentView(text);
                renameDialog.setPositiveButton("OK", new RenameClickListener(activity, text, file));
                renameDialog.setNegativeButton("Cancel", new ReloadClickListener(activity));
                renameDialog.displayDialog();
            } else {
                activity.handler.post(new ToastRunnable(activity, activity, "Read Only Access"));
            }
        } else if (index == 4) {
            // select: return the chosen file to the caller
            Intent intent = new Intent();
            intent.putExtra("dir_path", activity.currentDir.getPath());
            intent.putExtra("file_path", file.getAbsolutePath());
            // -1 is Activity.RESULT_OK; the caller receives the current directory and the file's
            // absolute path under the keys dir_path and file_path.
            activity.setResult(-1, intent);
            activity.finish();
        }
        // This runs after every branch, so the menu closes even when a toast or a new dialog
        // follows.
        dialog.dismiss();
    }

}
