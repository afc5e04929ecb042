package com.cyratia.stracks;

/**
 * Menu entry that opens the altitude dialog.
 */
class ConfigSecondTask extends sTracksConfig.ConfigBase {
	final sTracksConfig config;
	ConfigSecondTask(sTracksConfig outer, String title) {
		outer.super(title);
		this.config = outer;
	}

	@Override
	public void execute() {
		config.showAltitudeDialog();
	}
}
