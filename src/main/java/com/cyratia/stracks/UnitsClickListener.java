/*
 * On confirm, sets the unit system from the checked radio button and rescales the three charts to
 * match. It then stores the check box state and applies and saves the settings.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;

class UnitsClickListener implements
DialogInterface.OnClickListener {
	final RadioGroup group;
	final CheckBox box;
	final sTracksConfig config;
	UnitsClickListener(sTracksConfig configObj,
			RadioGroup group, CheckBox b) {
		this.config = configObj;
		this.group = group;
		this.box = b;
	}

	public void onClick(DialogInterface dialog, int button) {
		int id = group.getCheckedRadioButtonId();
		// Radio button ids are offset by 2000, so id 2000 gives unitSystem 0 with every scale 1.0;
		// any other id, such as 2001, takes the branch below.
		if ((config.unitSystem = (id - 2000)) == 0) {
			config.elevationChart.setXScale(1.0);
			config.elevationChart.setYScale(1.0);
			config.speedChart.setXScale(1.0);
			config.speedChart.setYScale(1.0);
			config.heartrateChart.setXScale(1.0);
			config.heartrateChart.setYScale(1.0);
		} else {
			// Distances use 0.621371192 miles per km and elevation uses 3.280839895 feet per
			// metre, while the heart rate axis keeps a scale of 1.0.
			config.elevationChart.setXScale(0.621371192);
			config.elevationChart.setYScale(3.280839895);
			config.speedChart.setXScale(0.621371192);
			config.speedChart.setYScale(0.621371192);
			config.heartrateChart.setXScale(0.621371192);
			config.heartrateChart.setYScale(1.0);
		}
		config.unitsOption = box.isChecked();
		config.applySettings();
		config.writeConfig(true);
	}
}
