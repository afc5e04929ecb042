/*
 * Uploads one device report line to update.log in the product's folder on the update host, off the
 * calling thread and over the same FTP port as the download.
 */
package app.update;

import app.net.FtpClient;
import app.util.text.StringUtils;
import threading.BackgroundTask;

class UpdateLogWriter extends BackgroundTask
{
	final UpdateController controller;
	final String path;
	final String logText;

	UpdateLogWriter(UpdateController controller_controller, String logText_logText, String path)
	{
		this.controller = controller_controller;
		this.logText = logText_logText;
		this.path = path;
	}

	@Override
	public void doInBackground()
	{
		FtpClient ftpClient = new FtpClient(this.controller.updateHost, 9668);
		ftpClient.uploadText(this.logText, StringUtils.concat(this.path, "/update.log"));
	}
}
