/*
 * Runnable that, when run, sets the maximum of the progress listener's listener to the level fixed
 * at construction.
 */
package com.cyratia.stracks;

class DeferredZoomRunnable implements Runnable
{
	final int level;
	final TransferProgressListener progressListener;
	
	DeferredZoomRunnable( TransferProgressListener progressListener, int level )
	{
		this.progressListener = progressListener;
		this.level = level;
	}
	
	public void run()
	{
		progressListener.listener.setMax(level);
	}
}
