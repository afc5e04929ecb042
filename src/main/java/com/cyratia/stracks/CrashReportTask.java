/*
 * Background task that waits two seconds, sends the service a crash command with empty arguments,
 * then dismisses the progress dialog.
 */
package com.cyratia.stracks;

import threading.BackgroundTask;

class CrashReportTask extends BackgroundTask
{
	final dialogs.ProgressDialogBuilder progressDialog;
	final sTracksBasic basic;

	CrashReportTask( sTracksBasic basic, dialogs.ProgressDialogBuilder progressDialog )
	{
		this.basic = basic;
		this.progressDialog = progressDialog;
	}

	@Override
	public void doInBackground()
	{
		// An interrupt only cuts the wait short; the command is still sent.
		try { Thread.sleep(2000); } catch ( InterruptedException ie ) {}
		basic.sendServiceCommand( "crash", "", null );
		progressDialog.dismiss();
	}
}
