/*
 * FTP download whose progress hooks drive the controller's update dialog: the total sets the bar's
 * maximum, and each progress report moves the bar and, via the handler, updates the size text.
 */
package app.update;

import app.net.FtpClient;

class ProgressDownloadTask extends FtpClient
{
	final UpdateController controller;

	ProgressDownloadTask(UpdateController controller, String server_url, int server_port)
	{
		super(server_url, server_port);
		this.controller = controller;
	}

	@Override
	public void onProgress(int size, int total)
	{
		UpdateController updateController = null;
		updateController = this.controller;
		int mode = 1;
		
		updateController.progressBar.setProgress(size);
		updateController = this.controller;
		int value = size;
		
		updateController.handler.post(new ProgressUpdateRunnable(this, value, mode));
	}

	@Override
	public void onTotal(int total)
	{
		this.controller.handler.post(new ProgressUpdateRunnable(this, total, 0));
	}
}
