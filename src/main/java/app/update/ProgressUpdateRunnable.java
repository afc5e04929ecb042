/*
 * Applies one download progress report to the update dialog's views on the handler's thread,
 * either setting the bar's range or showing the byte count in kilobytes.
 */
package app.update;

class ProgressUpdateRunnable implements Runnable
{
	final ProgressDownloadTask task;
	final int value;
	// 0 = set the progress maximum, other = show the downloaded size
	public final int mode;

	public ProgressUpdateRunnable(ProgressDownloadTask progressDownloadTask_progressDownloadTask, int value, int mode)
	{
		this.mode = mode;
		switch(this.mode)
			{
			case 0:
				this.task = progressDownloadTask_progressDownloadTask;
				this.value = value;
				return;
			case 1:
				this.task = progressDownloadTask_progressDownloadTask;
				this.value = value;
				return;

			default:
				this.task = progressDownloadTask_progressDownloadTask;
				this.value = value;
				return;
			}
	}

	@Override
	public void run()
	{
		ProgressUpdateRunnable self = null;
		int val = 0;
		
		switch(this.mode)
			{
			case 0:
				this.task.controller.progressBar.setMax(this.value);
				// Resets progress so a new total starts the bar from empty.
				this.task.controller.progressBar.setProgress(0);
				return;
			default:
				self = this;
				// Integer division truncates, e.g. 5000 bytes gives 4 and the text "4 kb".
				val = this.value / 1024;
				
				self.task.controller.sizeView.setText(this.task.controller.format2("%d kb", new Object[] {val}));
				return;
			}
	}
}
