/*
 * Dialog button handler that copies the user data fields into the shared config, saves the config
 * and closes the dialog. The birth date is parsed with the supplied date format. Each numeric
 * field passes its current config value as the fallback to parseFloatOr.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves birth date, age, weight, height and max heart rate from the user data dialog.
 */
class BirthDateSaveListener implements DialogInterface.OnClickListener
{
	final sTracksConfig config;
	final java.text.SimpleDateFormat dateFormat;
	final EditText birthDateEdit;
	final EditText restHrEdit;
	final EditText thresholdHrEdit;
	final EditText vo2Edit;
	final EditText maxHrEdit;
	final dialogs.AlertDialogFragment dialog;
	
	BirthDateSaveListener( sTracksConfig config, java.text.SimpleDateFormat dateFormat, EditText birthDateEdit,
						   EditText restHrEdit, EditText thresholdHrEdit, EditText vo2Edit, EditText maxHrEdit,
						   dialogs.AlertDialogFragment c_f )
	{
		this.config = config;
		this.dateFormat = dateFormat;
		this.birthDateEdit = birthDateEdit;
		this.restHrEdit = restHrEdit;
		this.thresholdHrEdit = thresholdHrEdit;
		this.vo2Edit = vo2Edit;
		this.maxHrEdit = maxHrEdit;
		this.dialog = c_f;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// A parse failure leaves date null. In that case birthDateMillis keeps its old value and
		// only an alert is shown.
		java.util.Date date = null;
		try { date = dateFormat.parse( birthDateEdit.getText().toString() ); }
		catch ( Exception exc ) { config.showAlert("Birth Date: Format Error."); }
		if ( date != null )
			config.birthDateMillis = date.getTime();

		// The edit fields are used by position, not by name: restHrEdit feeds age, thresholdHrEdit
		// feeds weight and vo2Edit feeds height.
		config.age = config.parseFloatOr( restHrEdit.getText(), config.age );
		config.weight = config.parseFloatOr( thresholdHrEdit.getText(), config.weight );

		// maxHeartRate is stored as int, so a decimal entry is truncated: 185.7
		// becomes 185.
		config.height = config.parseFloatOr( vo2Edit.getText(), config.height );
		config.maxHeartRate = (int)config.parseFloatOr( maxHrEdit.getText(), config.maxHeartRate );
		
		// The config is written only after every field has been assigned, so one write covers all
		// the changes.
		config.writeConfig(true);
		
		// The keyboard is hidden and the dialog dismissed through the fragment passed to the
		// constructor, not through the callback's DialogInterface.
		this.dialog.hideKeyboard();
		this.dialog.dismiss();
	}
}
