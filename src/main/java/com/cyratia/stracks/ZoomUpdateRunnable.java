package com.cyratia.stracks;

/**
 * Progress update posted from three sources; mode says which constructor ran and how to cast
 * source.
 */
class ZoomUpdateRunnable implements Runnable
{
	final int amount;
	final int total;
	public final int mode;
	final Object source;
	
	public ZoomUpdateRunnable( TransferProgressListener progressListener, int amount, int total )
	{
		this.mode = 0;
		this.source = progressListener;
		this.amount = amount;
		this.total = total;
	}
	
	/**
	 * Here total holds the zoom level, not a total.
	 */
	public ZoomUpdateRunnable( ConnectionTask task, int amount, int zoom )
	{
		this.mode = 1;
		this.source = task;
		this.amount = amount;
		this.total = zoom;
	}
	
	/**
	 * A negative level means only the progress value is updated; otherwise the dialog is reset for
	 * a new zoom level.
	 */
	public ZoomUpdateRunnable( LayoutEventHandler eventHandler, int level, int total )
	{
		this.mode = 2;
		this.source = eventHandler;
		this.amount = level;
		this.total = total;
	}
	
	@Override
	public void run()
	{
		switch ( mode )
		{
			case 0:
				TransferProgressListener progress = (TransferProgressListener) source;
				// Logs e.g. " 12 / 300 kb".
				progress.basic.log( progress.basic.format("%3d / %d kb", amount, total ) );
				progress.listener.setProgressValue(amount); 
				break;
						
			case 1:
				((DialogListener)((ConnectionTask)source).target).dialog.progressDialog.setMax( amount );
				((DialogListener)((ConnectionTask)source).target).dialog.progressDialog.setProgressValue( 0 );
				((DialogListener)((ConnectionTask)source).target).dialog.progressDialog.setMessage("Zoom Level "+total);
				break;
				
			// Mode 2 only, since no other mode is ever set.
			default:
				LayoutEventHandler eventHandler = (LayoutEventHandler) source;
				if ( amount < 0 )
					eventHandler.layout.progressDialog.setProgressValue( total );
				else
				{
					eventHandler.layout.progressDialog.setTitle( eventHandler.layout.mapView.getSourceName() );
					eventHandler.layout.progressDialog.setMessage( "Zoom Level "+amount );
					eventHandler.layout.progressDialog.setMax( total );
					eventHandler.layout.progressDialog.setProgressValue(0);
				}
				break;
		}
	}
}
