/*
 * Handles the buttons of the permission dialogs built by PermissionHelper.checkResults, picking
 * its reaction from the action code given at construction.
 */
package app.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PermissionRationaleClickListener implements DialogInterface.OnClickListener
{
	final PermissionHelper helper;
	// 0 = ask again, 1 = cancel, 2 = open app info, other = exit
	public final int action;

	public PermissionRationaleClickListener(PermissionHelper permissionHelper, int action)
	{
		this.action = action;
		
		switch(this.action)
			{
			case 1:
				this.helper = permissionHelper;
				return;
			case 2:
				this.helper = permissionHelper;
				return;
			case 3:
				this.helper = permissionHelper;
				return;
				
			default:
				this.helper = permissionHelper;
				return;
			}
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String packageName;
		Uri uri;
		Intent intent;
		switch(this.action)
			{
			case 0:
				// Re-runs the request, which again asks only for permissions that are still not
				// granted.
				this.helper.requestPermissions();
				return;
			case 1:
				this.helper.activity.finish();
				return;
			case 2:
				packageName = this.helper.packageName;
				// The "package:" URI selects this app's own details screen in system settings; the
				// activity finishes right after launching it.
				uri = Uri.parse("package:" + packageName);
				intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
								
				this.helper.activity.startActivity(intent);
								this.helper.activity.finish();
				return;
			default:
				this.helper.activity.finish();
				return;
		}
	}
}
