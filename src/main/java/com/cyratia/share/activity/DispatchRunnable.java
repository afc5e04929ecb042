/*
 * Runs deferred work for one of three owners, chosen by the constructor used: kind 0 refreshes the
 * explorer after a folder delete, kind 1 scrolls the file viewer to the bottom, and kind 2 does
 * nothing.
 */
package com.cyratia.share.activity;

import android.widget.ScrollView;

class DispatchRunnable implements Runnable {
	final Object target;
	public final int kind; // {0,1,2}

	public DispatchRunnable( DeleteFolderTask master) {
		this.kind = 0;
		target = master;
	}

	public DispatchRunnable( FileViewerActivity.ReloadListener master) {
		this.kind = 1;
		target = master;
	}

	public DispatchRunnable( UiThreadAction master) {
		this.kind = 2;
		target = master;
	}

	@Override
    public void run() {
		switch( kind) {
		   case 0: {
			   // The cast matches because kind 0 is set only by the DeleteFolderTask constructor.
			   final DeleteFolderTask outer = (DeleteFolderTask) target;
			   outer.activity.refresh();
		   }

		   return;

		   case 1: {
			   final FileViewerActivity.ReloadListener outer = (FileViewerActivity.ReloadListener) target;
			   outer.viewer.scrollView.fullScroll( ScrollView.FOCUS_DOWN);
		   }

		   return;

		   default:
			   return;
		}
	}
}
