/*
 * Sets the dialog message to the radar time span, e.g. start 11:50 and end 12:10 give "Radar
 * 11:50 -- 12:10".
 */
package map.view;

import dialogs.ProgressDialogBuilder;


class ShowStatusRunnable implements Runnable {
	final ProgressDialogBuilder view;
	final String start;
	final String end;

	ShowStatusRunnable(MapView owner, ProgressDialogBuilder view, String start, String end) {
		this.view = view;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		view.setMessage(new StringBuilder("Radar  ").append(this.start).append(" -- ").append(this.end).toString());
	}
}
