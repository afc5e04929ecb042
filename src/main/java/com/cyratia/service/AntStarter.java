package com.cyratia.service;

import threading.BackgroundTask;

/**
 * Started by DataService.re_start_ant after it stopped all ANT+ scans: the scan is restarted from
 * the main looper through DelayedScanStart, not directly on the background thread.
 */
class AntStarter extends BackgroundTask {
	final DataService service;


	AntStarter( DataService service ) {
		this.service = service;
	}


	@Override
	public void doInBackground() {
		// Posting to m_Handler moves the restart onto the handler's thread; this thread only
		// schedules it.
		service.m_Handler.post( new DelayedScanStart( this ));
	}
}
