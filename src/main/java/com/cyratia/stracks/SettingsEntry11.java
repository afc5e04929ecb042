/*
 * Settings entry whose execute only forwards to config.showAltitudeDialog, which builds the dialog
 * itself.
 */
package com.cyratia.stracks;

class SettingsEntry11 extends sTracksConfig.LabeledAction {
	final sTracksConfig config;
	SettingsEntry11(sTracksConfig outer, String title) {
		outer.super(title);
		this.config = outer;
	}

	@Override
	public void execute() {
		config.showAltitudeDialog();
	}
}
