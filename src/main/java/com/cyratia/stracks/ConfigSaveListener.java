/*
 * Save button handler for the alarm, heart rate zone and power zone settings. It reads the
 * checkbox and six edit fields into the shared config, then writes the config and dismisses the
 * dialog. Each number goes through parseIntOr, with the second argument as the fallback value.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

class ConfigSaveListener implements DialogInterface.OnClickListener
{
	final sTracksConfig config;
	final CheckBox alarmBox;
	final EditText maxHrEdit;
	final EditText zone2Edit;
	final EditText zone3Edit;
	final EditText powerEdit1;
	final EditText powerEdit2;
	final EditText powerEdit3;

	ConfigSaveListener( sTracksConfig config, CheckBox alarmBox, EditText maxHrEdit, EditText zone2Edit, EditText zone3Edit,
						EditText powerEdit1, EditText powerEdit2, EditText powerEdit3 )
	{
		this.config = config;
		this.alarmBox = alarmBox;
		this.maxHrEdit = maxHrEdit;
		this.zone2Edit = zone2Edit;
		this.zone3Edit = zone3Edit;
		this.powerEdit1 = powerEdit1;
		this.powerEdit2 = powerEdit2;
		this.powerEdit3 = powerEdit3;
	}
		
	@Override
	public void onClick( DialogInterface d, int which )
	{
		config.alarmEnabled = alarmBox.isChecked();
		
		String maxHrStr = maxHrEdit.getText().toString();
		String zone2Str = zone2Edit.getText().toString();
		String zone3Str = zone3Edit.getText().toString();
		String pwr1Str = powerEdit1.getText().toString();
		String pwr2Str = powerEdit2.getText().toString();
		String pwr3Str = powerEdit3.getText().toString();

		// An unparsable max heart rate falls back to a fixed 180, while the zones fall back to
		// their default fields.
		config.maxHeartRate = config.parseIntOr(maxHrStr,180);
		config.zone2Bpm = config.parseIntOr(zone2Str,config.defaultZone2Bpm);
		config.zone3Bpm = config.parseIntOr(zone3Str,config.defaultZone3Bpm);
		// Indexes 0 to 2 of powerZones pair with the three power fields and with defaultPowerZones
		// in the same order.
		config.powerZones[0] = config.parseIntOr(pwr1Str,config.defaultPowerZones[0]);
		config.powerZones[1] = config.parseIntOr(pwr2Str,config.defaultPowerZones[1]);
		config.powerZones[2] = config.parseIntOr(pwr3Str,config.defaultPowerZones[2]);

		// The config is written only after all fields are assigned.
		config.writeConfig(true);
		d.dismiss();
	}
}
