package com.cyratia.stracks;

/**
 * Menu entry that opens the map dialog.
 */
class ConfigTask extends sTracksConfig.ConfigBase {
	final sTracksConfig config;

	ConfigTask(sTracksConfig outer, String title) {
		outer.super(title);
		this.config = outer;
	}

	@Override
	public void execute() {
		config.showMapDialog();
	}
}
