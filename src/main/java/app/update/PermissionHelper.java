/*
 * Keeps a list of runtime permissions, asks the user for those not yet granted, and reacts to the
 * answer with one of two dialogs. requestPermissions refreshes the shared results array through
 * countMissingPermissions and requests only entries that are not granted; checkResults then takes
 * the permission and grant arrays of the answer. When a counted permission is denied it shows
 * either a rationale dialog whose OK asks again, or a dialog that sends the user to the app's info
 * screen. The other choices finish the activity, and so does App-Info after opening settings.
 */
package app.update;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.util.text.StringUtils;
import dialogs.AlertDialogFragment;

public abstract class PermissionHelper
{
	/**
	 * Fixed capacity of 16 entries, filled in order by addPermission; a seventeenth add throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] permissions;
	int count;
	/**
	 * Per-permission check results parallel to permissions, where 0 means granted.
	 */
	int[] results;
	FragmentActivity activity;
	String title;
	PackageManager packageManager;
	String packageName;
	/**
	 * Only the value "Deutsch" switches the permanent-denial text to German; anything else gives
	 * English.
	 */
	String language;
	
	public PermissionHelper(FragmentActivity activity_, String title_)
	{
		this.language = "English";
		this.permissions = new String[16];
		this.count = 0;
		this.results = new int[16];
		this.activity = activity_;
		this.title = title_;
		this.packageName = this.activity.getPackageName();
		this.packageManager = this.activity.getPackageManager();
	}
	
	public void addPermission(String name)
	{
		this.permissions[this.count] = name;
		this.results[this.count] = 0;
		this.count ++;
	}
	
	public int countMissingPermissions()
	{
		int countInt = 0;
		int index = 0;
		
		for (index = 0; index < this.count; index ++)
			{
			this.results[index] = ContextCompat.checkSelfPermission(this.activity, this.permissions[index]);
			// 0 is PackageManager.PERMISSION_GRANTED, so any other value counts as missing.
			if (this.results[index] != 0)
				countInt ++;
			}
		return countInt;
	}
	
	public boolean checkResults(String body, String[] permissionsArray, int[] grantResults)
	{
		int countInt = 0;
		int index;
		int countArray;
		int index2;
		
		for (index = 0; index < grantResults.length; index ++)
			{
			// Denials of external storage writing never count toward refusing the request.
			if (permissionsArray[index].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
				continue;
			this.results[index] = grantResults[index];
			
			if (grantResults[index] != 0)
				countInt ++;
			}
		if (countInt == 0)
			return true;
		
		countArray = 0;
		
		for (index2 = 0; index2 < grantResults.length; index2 ++)
			{
			// Rationale is checked for every permission in the answer, granted ones included, and
			// any hit picks the ask-again dialog.
			if (this.activity.shouldShowRequestPermissionRationale(permissionsArray[index2]))
				countArray ++;
			}
		String string = null;
		
		if (countArray > 0)
			{
			AlertDialogFragment alertDialogFragment = new AlertDialogFragment(this.activity, this.title);
			alertDialogFragment.setMessageTextSize(18);
			alertDialogFragment.setButtonTextSize(19);
			alertDialogFragment.setMessage(String.valueOf(body) + "\n");
			alertDialogFragment.setNeutralButton("OK", new PermissionRationaleClickListener(this, 0));
			alertDialogFragment.setNegativeButton("Cancel", new PermissionRationaleClickListener(this, 1));
			alertDialogFragment.setOnCancelListener(new PermissionRationaleCancelListener(this, 0));
			alertDialogFragment.displayDialog();
			return false;
			}
		
		// denied permanently: the user has to grant it in the app settings
		String string2 = StringUtils.concat(StringUtils.concat(body, "\n"), "\n");
		
		if (this.language.equals("Deutsch"))
			string = StringUtils.concat(string2, "Diese Berechtigung wurde permanent verweigert und muss nun in den App-Info Einstellungen aktiviert werden.");
		else
			string = StringUtils.concat(string2, "This permission has been denied permanently and now has to be granted in the App-Info settings.");
		AlertDialogFragment alertDialogFragment2 = new AlertDialogFragment(this.activity, this.title);
		alertDialogFragment2.setMessageTextSize(18);
		alertDialogFragment2.setButtonTextSize(19);
		alertDialogFragment2.setMessage(String.valueOf(string) + "\n");
		alertDialogFragment2.setNeutralButton("App-Info", new PermissionRationaleClickListener(this, 2));
		alertDialogFragment2.setNegativeButton("Exit", new PermissionRationaleClickListener(this, 3));
		alertDialogFragment2.setOnCancelListener(new PermissionRationaleCancelListener(this, 1));
		alertDialogFragment2.displayDialog();
		return false;
	}
	
	public boolean isGranted(String name)
	{
		return this.packageManager.checkPermission(name, this.packageName) == 0;
	}
	
	// returns the number of permissions asked for, 0 when all are granted
	public int requestPermissions()
	{
		int countInt = 0;
		int index = 0;
		String[] stringArray = null;
		int index2 = 0;
		
		countInt = countMissingPermissions();
		if (countInt == 0)
			return 0;
		// Two passes: the count sizes the array, then entries still not granted are copied, e.g. A
		// granted with B and C missing gives {B, C} and a return of 2.
		stringArray = new String[countInt];
		countInt = 0;
		for (index2 = 0; index2 < this.count; index2 ++)
			{
			if (this.results[index2] != 0)
				{
				stringArray[countInt] = this.permissions[index2];
				countInt ++;
				}
			}
		ActivityCompat.requestPermissions(this.activity, stringArray, 7777);
		return countInt;
	}
	
	public void setLanguage(String lang_)
	{
		this.language = lang_;
	}
}
