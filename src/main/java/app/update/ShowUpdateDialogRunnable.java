/*
 * Builds and shows the update dialog on the handler's thread, stacking a header, progress bar,
 * size line and release-notes checkbox. A positive version offers that version; zero or below
 * shows host and file instead, and a negative one also overrides an earlier dismissal. When
 * updating is not allowed there is no Update button and the download starts at once.
 */
package app.update;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;


import app.util.text.StringUtils;
import dialogs.AlertDialogFragment;

class ShowUpdateDialogRunnable implements Runnable
{
	final UpdateController controller;
	final boolean allowUpdate;
	final float version;

	ShowUpdateDialogRunnable(UpdateController controller_controller, boolean allowUpdate, float version)
	{
		this.controller = controller_controller;
		this.allowUpdate = allowUpdate;
		this.version = version;
	}

	@Override
	public void run()
	{
		boolean checked = false;
		int margin = 0;
		boolean allowUpdate_allowUpdate = false;
		float val = 0.0F;
		int unit = 0;
		
		UpdateController controller_controller = this.controller;
		allowUpdate_allowUpdate = this.allowUpdate;
		val = this.version;
		
		// A finishing or destroyed activity gets no dialog; isDestroyed exists only from API level
		// 17.
		if (controller_controller.activity.isFinishing())
			return;
		if (Build.VERSION.SDK_INT >= 17 && controller_controller.activity.isDestroyed())
			return;
		if (val < 0.0F)
			controller_controller.dialogDismissed = false;
		// The flags are reset before the dismissal check, so no earlier cancel or busy state
		// carries over.
		controller_controller.downloadCancelled = false;
		controller_controller.downloading = false;
		// A user who dismissed an earlier dialog sees no more, unless the version is negative.
		if (controller_controller.dialogDismissed)
			return;
		AlertDialogFragment dialog = new AlertDialogFragment(controller_controller.activity, "Software Update");
		dialog.setTitleTextSize(23);
		dialog.setMessageTextSize(18);
		
		if (val > 0.0F)
			dialog.setMessage("Neue Version verfügbar.");
		else
			{
			dialog.setTitle(controller_controller.updateHost);
					dialog.setMessage(String.valueOf(controller_controller.productName) + "/" + controller_controller.fileName);
			}
		
		dialog.setRestoreBackground(false);
		controller_controller.headerView = dialog.makeTextView();
		controller_controller.headerView.setTextSize(17.0F);
		controller_controller.sizeView = dialog.makeTextView();
		controller_controller.sizeView.setTextSize(15.0F);
		controller_controller.sizeView.setText("0 kb");
		controller_controller.progressBar = dialog.makeProgressBar();
		controller_controller.releaseNotesBox = dialog.makeCheckBox();
		controller_controller.releaseNotesBox.setText("   Release Notes");
		checked = false;
		
		// Release notes start ticked for any non-negative version.
		if (val >= 0.0F)
			checked = true;
		controller_controller.releaseNotesBox.setChecked(checked);
		LinearLayout linearLayout = new LinearLayout(controller_controller.activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// one density-independent pixel in pixels, rounded
		unit = (int)(0.5 + 1.0F * (controller_controller.activity.getResources().getDisplayMetrics().densityDpi / 160.0F));
		// e.g. densityDpi 240 gives 1.5 + 0.5 = 2 pixels per unit, so 20 pixels of side padding.
		margin = 10 * unit;
		linearLayout.setPadding(margin, 0, margin, 0);
		// Each margin is set after its addView so the child's layout params come from this
		// LinearLayout and the cast holds.
		linearLayout.addView(controller_controller.headerView);
		((LinearLayout.LayoutParams)controller_controller.headerView.getLayoutParams()).topMargin = 3 * unit;
		linearLayout.addView(controller_controller.progressBar);
		margin = 12 * unit;
		// The bar is 12 units tall and keeps the same right margin.
		controller_controller.progressBar.getLayoutParams().height = margin;
		((LinearLayout.LayoutParams)controller_controller.progressBar.getLayoutParams()).rightMargin = margin;
		((LinearLayout.LayoutParams)controller_controller.progressBar.getLayoutParams()).topMargin = 3 * unit;
		linearLayout.addView(controller_controller.sizeView);
		((LinearLayout.LayoutParams)controller_controller.sizeView.getLayoutParams()).topMargin = margin = 2 * unit;
		((LinearLayout.LayoutParams)controller_controller.sizeView.getLayoutParams()).bottomMargin = margin;
		linearLayout.addView(controller_controller.releaseNotesBox);
		dialog.setContentView(linearLayout);
		
		// Update carries the dialog's version into the download; Cancel sets the dismissed or
		// cancelled flag.
		if (allowUpdate_allowUpdate)
			dialog.setNeutralButton("Update", new UpdateConfirmClickListener(controller_controller, val));
		dialog.setNegativeButton("Cancel", new UpdateDismissClickListener(controller_controller, 1));
		String header;
		
		// The header shows the app name with the offered version when non-negative, else the
		// remote version and build time, or a developer label when no build time is known.
		if (val >= 0.0F)
			header = new StringBuilder(controller_controller.appName).append("  ").append(controller_controller.formatVersion(val)).toString();
				else if (controller_controller.remoteBuildTime.equals(""))
					header = StringUtils.concat(controller_controller.appName, "  (Developer)");
				else
					header = controller_controller.format2("%.3f    %s", new Object[]
									{
										Float.valueOf(controller_controller.remoteVersion), controller_controller.remoteBuildTime
									});
		controller_controller.headerView.setText(header);
		dialog.displayDialog();
		// Stored so the dismiss listener and startDownload can close this dialog.
		controller_controller.dialog = dialog;
		
		// Without permission to update, the notes box is hidden and the download starts
		// immediately.
		if (!allowUpdate_allowUpdate)
			{
			controller_controller.releaseNotesBox.setChecked(false);
			controller_controller.releaseNotesBox.setVisibility(View.GONE);
			controller_controller.startDownload(false, val);
			}
	}
}
