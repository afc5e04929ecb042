/*
 * Shows the DataView's current count as text and requests a redraw.
 */
package com.cyratia.widgets;

class DataViewRefresher implements Runnable
{
	final DataView view;
		
	DataViewRefresher(DataView view)
	{
		this.view = view;
	}
		
	@Override
	public void run()
	{
		view.value = "" + view.currentValue;
		view.invalidate();
	}
}
