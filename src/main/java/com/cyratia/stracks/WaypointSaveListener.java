/*
 * Save handler of a waypoint dialog. It reads the name, longitude, latitude and altitude, writes a
 * waypoint file named after the waypoint, and starts a background upload when a user name is set.
 * It then adds a point to the map overlay. A waypoint named exactly "Home" also becomes the home
 * position.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.location.Location;
import android.widget.EditText;

import app.format.DateFormatter;
import dialogs.AlertDialogFragment;
import net.TracksClient;
import srtm.Waypoint;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Saves the entered waypoint, uploads it when a user is set
 * and adds it to the map (or sets the home position).
 */
class WaypointSaveListener implements DialogInterface.OnClickListener 
{
	final sTracksDialog dialog;
	final EditText nameField;
	final EditText lonField;
	final EditText latField;
	final EditText altField;
	final AlertDialogFragment dialogBuilder;
	
	WaypointSaveListener(sTracksDialog dialog, EditText nameField, EditText lonField, EditText latField, EditText altField, AlertDialogFragment dialogBuilder)
	{
		this.dialog = dialog;
		this.nameField = nameField;
		this.lonField = lonField;
		this.latField = latField;
		this.altField = altField;
		this.dialogBuilder = dialogBuilder;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		String s = this.nameField.getText().toString();
		double d = dialog.parseFloatValue(this.lonField.getText());
		double d1 = dialog.parseFloatValue(this.latField.getText());
		double d2 = dialog.parseFloatValue(this.altField.getText());
		// The altitude must be above zero. Otherwise a message asking for an altitude is shown,
		// and nothing is saved, uploaded or dismissed.
		if (d2 <= 0.0D)
		{
			dialog.showInfo("Bitte eine H\u00f6he angeben.");
			return;
		}
		// The Location holds the coordinates so the same object can become homePosition. Latitude
		// and longitude are not range-checked.
		Location location = new Location("gps");
		location.setLatitude(d1);
		location.setLongitude(d);
		location.setAltitude(d2);
		// The date and the time are formatted from one Date, so both describe the same instant.
		Date time = new GregorianCalendar().getTime();
		String date = DateFormatter.formatDate("yyyy-MM-dd", time);
		String clock = DateFormatter.formatDate("HH:mm:ss", time);
		Waypoint waypoint = new Waypoint(s, date, clock, location.getLongitude(), location.getLatitude(), location.getAltitude());
		// The file name is the raw entered name plus ".wpt", so reusing a name targets the same
		// file.
		File file = new File(dialog.waypointDir, s + ".wpt");
		waypoint.save(file);
		if (!dialog.userName.equals(""))
		{
			TracksClient traclient = new TracksClient(dialog, null, dialog.appVersion);
			traclient.setHost(dialog.serverHost);
			// The port is fixed at 9667, while the host, timeout and credentials come from the
			// dialog's settings.
			traclient.setPort(9667);
			traclient.setTimeout(dialog.serverTimeout);
			traclient.setUsername(dialog.userName);
			traclient.setPassword(dialog.password);
			(new WaypointUploadTask(dialog, traclient, file)).execute();
		}
		// The name check is case-sensitive. The Home point is added with false as its third
		// argument, and every other waypoint with true.
		if (s.equals("Home"))
		{
			dialog.homePosition = location;
			(dialog.overlay).addPoi("Home", location, false);
		} else
		{
			(dialog.overlay).addPoi(waypoint.getDescription(), waypoint.getLocation(), true);
		}
		(dialog.mapView).postInvalidate();
		// The dialog is closed through the fragment, not through the DialogInterface passed in.
		dialogBuilder.dismiss();
	}

}
