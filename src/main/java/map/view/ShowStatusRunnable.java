package map.view;

import dialogs.ProgressDialogBuilder;

import text.TextBuilder;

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
		// Shows the radar time range as "Radar  start -- end".
		view.setMessage(TextBuilder.create("Radar  ").append(this.start).append(" -- ").append(this.end).toString());
	}
}
