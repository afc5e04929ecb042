/*
 * Settings entry whose execute only forwards to config.showMapDialog, which builds the dialog
 * itself.
 */
package com.cyratia.stracks;

class SettingsEntry10 extends sTracksConfig.LabeledAction {
	final sTracksConfig config;

	SettingsEntry10(sTracksConfig outer, String title) {
		outer.super(title);
		this.config = outer;
	}

	@Override
	public void execute() {
		config.showMapDialog();
	}
}
