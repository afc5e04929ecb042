/*
 * Downloads the update APK in the background, with progress shown in the controller's dialog,
 * then, unless cancelled, closes the dialog and starts the system installer on the file. Download
 * failures and URI errors are reported through the controller's error dialog.
 */
package app.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.util.text.StringUtils;
import threading.BackgroundTask;

import java.io.File;

class UpdateInstallTask extends BackgroundTask
{
	final UpdateController controller;
	final float version;

	UpdateInstallTask(UpdateController controller, float version)
	{
		this.controller = controller;
		this.version = version;
	}

	@Override
	public void doInBackground()
	{
		UpdateController controller_controller = this.controller;
		String controllerPath = controller_controller.productPath;
		String url = controllerPath;
		
		// e.g. productPath www/android/P with App-1.25.apk gives
		// www/android/P/versions/App-1.25.apk; version zero or below reads from the product folder
		// itself.
		if (this.version > 0.0F)
			url = StringUtils.concat(url, "/versions");
		url = new StringBuilder(url).append("/").
				append(this.controller.fileName).toString();
				
				File apkFile = null;
				ProgressDownloadTask task = null;
				
				apkFile = controller_controller.apkFile;
				controller_controller.progressBar.setProgress(0);
				task = new ProgressDownloadTask(controller_controller, controller_controller.updateHost, 9668);
				
				if (!task.retrieve(url, apkFile))
				{
					this.controller.showError(StringUtils.concat("Cannot download ", url));
					return;
				}
				// Cancellation is checked before and after the two-second pause, so a cancel
				// during the pause still stops the install.
				if (controller_controller.downloadCancelled)
					return;
				try
				{
					Thread.sleep(2000);
				} 
				catch (InterruptedException ex) {}
				if (controller_controller.downloadCancelled)
					return;
				controller_controller.dialog.dismiss();
				// Readable by all users, so the installer can open the file.
				controller_controller.apkFile.setReadable(true, false);
				Uri apkUri = null;
				
				// From API level 24 the file is shared through a FileProvider whose authority is
				// the package name; older levels use a file URI.
				if (Build.VERSION.SDK_INT >= 24)
				{
					try
					{
						apkUri = FileProvider.getUriForFile(controller_controller.activity, 
								                controller_controller.packageName, controller_controller.apkFile);
					} 
					catch (Exception e) 
					{
						this.controller.showError(e.toString());
					} 
				} 
				else
					apkUri = Uri.fromFile(controller_controller.apkFile);
				if (apkUri == null)
					return;
				Intent installIntent = new Intent("android.intent.action.INSTALL_PACKAGE");
		
			    installIntent.setDataAndType(apkUri, 
					    "application/vnd.android.package-archive");
		
			    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					    | Intent.FLAG_ACTIVITY_CLEAR_TASK 
					    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
			    controller_controller.activity.startActivity(installIntent);
	}
}
