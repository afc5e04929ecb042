/*
 * Finishes the activity when either permission dialog is cancelled without a button, such as by
 * the back key; the action code is stored but both values act alike.
 */
package app.update;

import android.content.DialogInterface;

class PermissionRationaleCancelListener implements DialogInterface.OnCancelListener
{
	final PermissionHelper helper;
	public final int action;

	public PermissionRationaleCancelListener(PermissionHelper permissionHelper, int action)
	{
		this.action = action;
		switch(this.action)
			{
			case 0:
				this.helper = permissionHelper;
				return;
				
			default:
				this.helper = permissionHelper;
				return;
			}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		switch(this.action)
			{
			case 0:
				this.helper.activity.finish();
				return;
			default:
				this.helper.activity.finish();
				return;
			}
	}
}
