/*
 * Shows the user data dialog: birth date, weight, age, height and maximum heart rate, each as a
 * label and an edit field at 19sp. The birth date is shown as day.month.year, weight and age with
 * one decimal, and height and heart rate as whole numbers. OK passes the edit fields, the dialog
 * and the same date formatter to BirthDateSaveListener.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

import java.text.SimpleDateFormat;

class SettingsEntry9 extends sTracksConfig.LabeledAction
{
	final sTracksConfig config;

	SettingsEntry9(final sTracksConfig config_,final String label)
	{
		config_.super(label);

		config= config_;
	}

	@Override
	public void execute()
	{
		// This constructor takes the title directly, where the other settings dialogs call
		// setTitle.
		final AlertDialogFragment builder= new AlertDialogFragment(config,config.userDataTitle);
		builder.setWindowAnimations(R.style.DialogAnimation);
		config.setHelpPage(builder,"user_data.html");

		final View view= builder.inflateContentView(R.layout.user_data);

		// The formatter uses the default locale and time zone; its object is reused by the save
		// listener below.
		final SimpleDateFormat dateFormat= new SimpleDateFormat("dd.MM.yyyy");

		final TextView valueLabel= (TextView)view.findViewById(R.id.text_birth_date_label);
		valueLabel.setTextSize(19f);
		valueLabel.setText(config.birthDateTitle);

		final EditText birthDateField= (EditText)view.findViewById(R.id.edittext_birth_date);
		birthDateField.setTextSize(19f);
		// DateFormat.format(Object) accepts a Number as milliseconds since the epoch, so the boxed
		// long is shown as a date, e.g. "07.03.1980".
		birthDateField.setText(dateFormat.format(config.birthDateMillis));

		final TextView weightLabel= (TextView)view.findViewById(R.id.text_weight_label);
		weightLabel.setTextSize(19f);
		weightLabel.setText(config.bodyWeightTitle);

		final EditText weightField= (EditText)view.findViewById(R.id.edittext_weight);
		weightField.setTextSize(19f);
		weightField.setText(config.format("%.1f",config.weight));

		final TextView ageLabel= (TextView)view.findViewById(R.id.text_age_label);
		ageLabel.setTextSize(19f);
		ageLabel.setText(config.ageLabel);

		final EditText ageField= (EditText)view.findViewById(R.id.edittext_age);
		ageField.setTextSize(19f);
		ageField.setText(config.format("%.1f",config.age));

		final TextView heightLabel= (TextView)view.findViewById(R.id.text_height_label);
		heightLabel.setTextSize(19f);
		heightLabel.setText(config.bodyHeightTitle);

		final EditText heightField= (EditText)view.findViewById(R.id.edittext_height);
		heightField.setTextSize(19f);
		// The cast truncates, so a height of 180.9 shows as "180".
		heightField.setText(config.format("%d",(int) config.height));

		final TextView hrMaxLabel= (TextView)view.findViewById(R.id.text_hr_max_label);
		hrMaxLabel.setTextSize(19f);
		hrMaxLabel.setText(config.maxHeartrateTitle);

		final EditText hrMaxField= (EditText)view.findViewById(R.id.edittext_hr_max);
		hrMaxField.setTextSize(19f);
		hrMaxField.setText(config.format("%d",config.maxHeartRate));

		// The save listener also gets the dialog, so it can act on it once the fields are read.
		builder.setNeutralButton(config.okText,new BirthDateSaveListener(config,dateFormat,birthDateField,ageField,weightField,heightField,hrMaxField,builder));
		// The cancel button also goes through a listener that holds the dialog, unlike most
		// settings dialogs, which pass null.
		builder.setNegativeButton(config.cancelText,new ConfirmDialogClickListener(config,builder));
		builder.setOnCancelListener(new DialogCancelListener2(config,builder));

		builder.displayInline();
	}
}
